/*
 * Stand-in for the PageIndicator type of the ViewPagerIndicator library (which no registry serves):
 * a view that shows which page of a ViewPager is in front, joined to the pager by setViewPager.
 */
package viewpagerindicator;

import androidx.viewpager.widget.ViewPager;

public interface PageIndicator {

    void setViewPager(ViewPager view);
}
