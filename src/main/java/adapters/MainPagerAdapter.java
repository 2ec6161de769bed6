/*
 * Backs a ViewPager tab strip with two parallel public lists: getItem and getPageTitle index
 * fragments and titles by the same position, while getCount reads only fragments, so titles must
 * hold at least as many entries or getPageTitle throws IndexOutOfBoundsException.
 */
package adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** Pager of the main screen's tabs; MainActivity fills both lists before setting it. */
public class MainPagerAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments = new ArrayList<>();
    public List<String> titles = new ArrayList<>();

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
