/*
 * Stand-in for the object storage service of the object storage SDK (com.alibaba.sdk.android.oss),
 * under the names the app's callers write. Uploads are stored in the app's own storage, under
 * <files dir>/oss/<bucket>/<object key>, on background threads. Before each upload the service asks
 * the token getter for temporary credentials, as the real service would, and fails the upload when
 * none come or they have expired. upload(..) is the stand-in's own, used by storage.d.
 */
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.model.AuthenticationType;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.model.i;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class b_2 {

    private Context context;
    private String host;
    private AuthenticationType authenticationType;
    private i tokenGetter;
    private com.alibaba.sdk.android.oss.model.a configuration = new com.alibaba.sdk.android.oss.model.a();
    private ExecutorService executor;

    /** Application context, whose files dir holds the stored objects. */
    public void a(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Default host of the buckets; kept without effect. */
    public void b(String host) {
        this.host = host;
    }

    public void a(AuthenticationType authenticationType) {
        this.authenticationType = authenticationType;
    }

    /** The getter asked for temporary credentials before each upload. */
    public void a(i tokenGetter) {
        this.tokenGetter = tokenGetter;
    }

    /** Takes effect for uploads started before the first upload runs. */
    public synchronized void a(com.alibaba.sdk.android.oss.model.a configuration) {
        this.configuration = configuration;
    }

    public com.alibaba.sdk.android.oss.storage.c a(String bucketName) {
        return new com.alibaba.sdk.android.oss.storage.c(bucketName);
    }

    public com.alibaba.sdk.android.oss.storage.d a(com.alibaba.sdk.android.oss.storage.c bucket, String objectKey) {
        return new com.alibaba.sdk.android.oss.storage.d(this, bucket, objectKey);
    }

    /**
     * Stores the file at localPath as objectKey of the bucket in the background, telling callback
     * the progress and then the success, or the failure.
     */
    public void upload(final String bucketName, final String objectKey, final String localPath,
                       final com.alibaba.sdk.android.oss.a.h callback) {
        executor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    checkCredentials();
                    store(bucketName, objectKey, localPath, callback);
                } catch (OSSException e) {
                    com.alibaba.sdk.android.oss.b.a.log("upload of " + objectKey + " failed: " + e.getMessage());
                    callback.a(objectKey, e);
                    return;
                }
                com.alibaba.sdk.android.oss.b.a.log("uploaded " + objectKey + " to bucket " + bucketName);
                callback.a(objectKey);
            }
        });
    }

    private void checkCredentials() throws OSSException {
        if (tokenGetter == null) {
            throw new OSSException("no token getter set");
        }
        com.alibaba.sdk.android.oss.model.c token;
        try {
            token = tokenGetter.a();
        } catch (RuntimeException e) {
            throw new OSSException("getting credentials failed", e);
        }
        if (token == null) {
            throw new OSSException("no credentials");
        }
        if (token.getExpiration() <= System.currentTimeMillis()) {
            throw new OSSException("credentials expired");
        }
    }

    private void store(String bucketName, String objectKey, String localPath,
                       com.alibaba.sdk.android.oss.a.h callback) throws OSSException {
        if (context == null) {
            throw new OSSException("no application context set");
        }
        if (localPath == null) {
            throw new OSSException("no file to upload");
        }
        File source = new File(localPath);
        File target = new File(new File(new File(context.getFilesDir(), "oss"), bucketName), objectKey);
        int total = (int) source.length();
        int current = 0;
        try (InputStream in = new FileInputStream(source)) {
            File parent = target.getParentFile();
            if (!parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("cannot create " + parent);
            }
            try (OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    current += read;
                    callback.a(objectKey, current, total);
                }
            }
        } catch (IOException e) {
            target.delete();
            throw new OSSException("cannot upload " + localPath, e);
        }
    }

    private synchronized ExecutorService executor() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(Math.max(1, configuration.getMaxConcurrentRequests()),
                    new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable runnable) {
                            Thread thread = new Thread(runnable, "oss-upload");
                            thread.setDaemon(true);
                            return thread;
                        }
                    });
        }
        return executor;
    }
}
