/*
 * Stand-in for me.majiajie.pagerbottomtabstrip.NavigationController of the PagerBottomTabStrip
 * library (which no registry serves): selects one tab at a time. Joined to a ViewPager, a tap on a
 * tab turns the pager to that page and a page turned by the pager selects its tab.
 */
package me.majiajie.pagerbottomtabstrip;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

public class NavigationController {

    private final List<BaseTabItem> items;
    private ViewPager viewPager;
    private int selected = -1;

    NavigationController(List<BaseTabItem> items) {
        this.items = items;
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            items.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelect(index);
                }
            });
        }
    }

    public int getItemCount() {
        return items.size();
    }

    public void setSelect(int index) {
        if (index != selected) {
            selected = index;
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setChecked(i == index);
            }
        }
        if (viewPager != null && viewPager.getCurrentItem() != index) {
            viewPager.setCurrentItem(index, false);
        }
    }

    public void setupWithViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setSelect(position);
            }
        });
        setSelect(pager.getCurrentItem());
    }
}
