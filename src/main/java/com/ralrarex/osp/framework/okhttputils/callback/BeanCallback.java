package com.ralrarex.osp.framework.okhttputils.callback;

/**
 * Same parsing as ResultCallback: the JSON body becomes the subclass's type argument.
 */
public abstract class BeanCallback<T> extends ResultCallback<T> {
}
