/*
 * Supplies the pages of a view pager. Position 0 is the home fragment, position 1 is the device
 * fragment, and every later position is the "my" fragment. Each fragment is created on first
 * request and kept in a field, so later calls return the same instance, and the page count is
 * whatever the caller passed in.
 */
package com.welvirix.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.welvirix.Fragment.LinkDeviceFragment;
import com.welvirix.Fragment.LinkHomeFragment;
import com.welvirix.Fragment.LinkMyFragment;

public class MyViewPagerAdapter extends FragmentPagerAdapter {	        
        private int size;
      
        /**
         * The size is not checked against the three fragments, so it decides how many positions
         * getItem is asked for.
         */
        public MyViewPagerAdapter(FragmentManager fm,int size) {
                super(fm);
               
                this.size = size;
        }
 
        private LinkHomeFragment homeFragment;
        private LinkDeviceFragment deviceFragment;
        private LinkMyFragment myFragment;
                
        @Override
        public Fragment getItem(int position) {
        		// With a size of 4, positions 2 and 3 would both get the same LinkMyFragment
        		// instance.
        		Fragment fragment; 
                if(position == 0) {  
                	if(homeFragment == null){
                		homeFragment =  LinkHomeFragment.newInstance("","");
                	}
                	fragment  = homeFragment;
                } else if(position == 1) {  
                	if(deviceFragment == null){
                		deviceFragment =  LinkDeviceFragment.newInstance("","");
                	}
                    fragment = deviceFragment;  
                }else {
                	if(myFragment == null){
                		myFragment =  LinkMyFragment.newInstance("","");
                	}
                    fragment = myFragment;  
				}
                return  fragment;  
        
        }

        @Override
        public int getCount() {
                return size;
        }
}
