/*
 * Supplies a ViewPager with its fragments and tab titles: page 0 is titled Chat and page 1 is
 * titled Media.
 */
package Adapters;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import fragments.mainFragment;
import fragments.mediaFragment;
import fragments.mediaIVideosFragment;

public class SectionAdapter extends FragmentStatePagerAdapter {
    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each call. FragmentStatePagerAdapter saves and restores
        // fragment state, so no fragment is cached here.
        if(position == 0)
            return new mainFragment();
        else if(position == 1)
            return new mediaFragment();
        else
            return new mediaIVideosFragment();
    }

    public SectionAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // The pager asks only for positions below this count, so it requests pages 0 and 1.
        return 2;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position){
            case 0: return "Chat";
            case 1: return "Media";
            case 2: return "Videos";
            default: return "";
        }
    }
}
