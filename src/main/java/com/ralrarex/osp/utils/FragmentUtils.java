/*
 * Commits single-step fragment transactions that add, show or hide a fragment. Each method does
 * nothing when the manager or the fragment is null.
 */
package com.ralrarex.osp.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentUtils {
	public static  void addFragment(FragmentManager fm , Fragment fragment , int container , String tag){
		
		if(fm == null || fragment == null) {
			return;
		}
		
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		fragmentTransaction.add(container, fragment ,tag);
		// commit() schedules the transaction rather than running it at once, so the fragment is
		// not yet attached when this method returns.
		fragmentTransaction.commit();


	}
	
	
	
	public static void showFragment(FragmentManager fm , Fragment fragment  , int container){
		
		
		if(fm == null || fragment == null) {
			return;
		}
		
		
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		
		// show and hide only change visibility, so the fragment must already have been added, for
		// example through addFragment.
		fragmentTransaction.show(fragment);
		fragmentTransaction.commit();

		
		
	}
	
	public static void hideFragment(FragmentManager fm , Fragment fragment  , int container){
		
		if(fm == null || fragment == null) {
			return;
		}
		
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		fragmentTransaction.hide(fragment);
		fragmentTransaction.commit();
		
	}
	
	
	
	
}
