/*
 * End-to-end Robolectric tests of the goods screens: the home fragment inside MainActivity,
 * search, category and the standalone shop fragment. Each test starts the backend before it runs
 * and settles it afterwards. A test logs in a phone number, builds the activity, then waits on
 * adapter counts or view text, because the data arrives asynchronously. Taps on rows, carousel
 * pages and shortcuts are checked by following the activity they start and reading its views.
 * Paging is driven by dragging the refresh layout, by -300 to load the next page and by 300 to
 * refresh. rebindAcross replays the order of calls used when cached holders are rebound, to check
 * that a goods row still shows its own name.
 */
package com.drarozo.jhy;

import static com.drarozo.jhy.TestSupport.drag;
import static com.drarozo.jhy.TestSupport.text;
import static com.drarozo.jhy.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import com.drarozo.jhy.activity.CategoryActivity;
import com.drarozo.jhy.activity.GoodDetailsActivity;
import com.drarozo.jhy.activity.LoanMarketActivity;
import com.drarozo.jhy.activity.MainActivity;
import com.drarozo.jhy.activity.SearchActivity;
import com.drarozo.jhy.activity.WebViewActivity;
import com.drarozo.jhy.fragment.HomeFragment;
import com.drarozo.jhy.fragment.ShopFragment;
import com.drarozo.jhy.tools.CacheUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class GoodsTest {
    /**
     * The activity built by openHome, kept so a test can tap MainActivity's bottom tabs after the
     * home fragment is shown.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.settle();
    }

    /**
     * Logs in with the given phone and builds MainActivity through setup, which runs the lifecycle
     * up to resume. Returns the root view of the first HomeFragment found, or null if none is
     * attached.
     */
    private View openHome(String phone) {
        TestSupport.login(phone);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof HomeFragment) return f.getView();
        return null;
    }

    private static View row(RecyclerView rv, int position) throws Exception {
        // scrollToPosition only requests a scroll that happens on the next layout, so the holder
        // is polled until it is bound instead of being read at once; a far row such as position 10
        // has no holder before then.
        rv.scrollToPosition(position);
        waitFor("row " + position, () -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Binds the header and row 1 each right after the other row's type was asked, as a rebind from the cache does. */
    private static View rebindAcross(RecyclerView rv) {
        RecyclerView.Adapter a = rv.getAdapter();
        // Position 0 is the header and position 1 the first good. Both holders are created before
        // either is bound, and the type of row 0 is asked again between the two binds; callers
        // expect row 1 to show its good's name after this sequence.
        RecyclerView.ViewHolder header = a.createViewHolder(rv, a.getItemViewType(0)), good = a.createViewHolder(rv, a.getItemViewType(1));
        a.bindViewHolder(header, 0);
        a.getItemViewType(0);
        a.bindViewHolder(good, 1);
        return good.itemView;
    }

    private static WebView web(Activity a) {
        return a.findViewById(R.id.webview);
    }

    @Test
    public void homeShowsGoodsAndHeaderPagesOnPullUpAndOpensDetailsAndCarouselPage() throws Exception {
        View root = openHome("13800000001");
        RecyclerView rv = root.findViewById(R.id.recycler_homeFragment);
        // The carousel widget's first child is taken as its ViewPager; a child count of 2 means
        // both carousel pages have loaded.
        ViewPager pager = (ViewPager) ((ViewGroup) root.findViewById(R.id.rollPagerView)).getChildAt(0);
        // Eleven adapter items are the header plus the first page of goods. The carousel, credit
        // limit and category names load separately, so all of them are waited on together.
        waitFor("home", () -> rv.getAdapter().getItemCount() == 11 && pager.getChildCount() == 2
                && text(root, R.id.limit_textview).equals("3,800.00") && text(root, R.id.tv_beauty).equals("美妆"));
        assertEquals("数码", text(root, R.id.tv_digital));
        // Moves to the second carousel page without animation, then drags the carousel by zero
        // distance, which acts as a tap; that page must open the guide in a WebViewActivity.
        pager.setCurrentItem(1, false);
        drag(root.findViewById(R.id.rollPagerView), 0);
        WebViewActivity page = TestSupport.follow(WebViewActivity.class);
        assertEquals("新手指南", text(page.getWindow().getDecorView(), R.id.title_textview));
        assertTrue(shadowOf(web(page)).getLastLoadedUrl().endsWith("/static/guide.html"));

        assertEquals("华为手机 P30", text(row(rv, 1), R.id.tv_name_itemGood));
        row(rv, 1).performClick();
        GoodDetailsActivity details = TestSupport.follow(GoodDetailsActivity.class);
        assertEquals("华为手机 P30", text(details.getWindow().getDecorView(), R.id.tv_name_goodDetails));
        assertEquals("¥2,999.00", text(details.getWindow().getDecorView(), R.id.tv_price_goodDetails));

        // Brings the last item of page one into view so the pull-up at the bottom loads page two,
        // which grows the list from 11 to 16 items.
        row(rv, 10);
        drag(root.findViewById(R.id.refreshLayout_home), -300);
        waitFor("page 2", () -> rv.getAdapter().getItemCount() == 16);
        // Switching to the orders tab and back to the home tab must reload the home list from page
        // one, back to 11 items.
        main.findViewById(R.id.information_layout).performClick();
        main.findViewById(R.id.loan_layout).performClick();
        waitFor("page 1 again", () -> rv.getAdapter().getItemCount() == 11);
        assertEquals("华为手机 P30", text(rebindAcross(rv), R.id.tv_name_itemGood));
    }

    @Test
    public void blacklistedUserIsSentToTheLoanMarket() throws Exception {
        openHome("13800000004");
        // For a blacklisted account the home screen must store a jumpUrl in the cache, and the
        // market activity must then load exactly that URL.
        waitFor("jumpUrl", () -> !CacheUtil.getString("jumpUrl", "").isEmpty());
        LoanMarketActivity market = TestSupport.follow(LoanMarketActivity.class);
        assertEquals(CacheUtil.getString("jumpUrl", ""), shadowOf(web(market)).getLastLoadedUrl());
    }

    @Test
    public void searchFromTheHomeBoxListsMatchesOrShowsNothing() throws Exception {
        EditText box = openHome("13800000001").findViewById(R.id.et_homeFragment);
        box.setText("手机");
        // The search action on the home box starts SearchActivity with the typed word; five goods
        // match that word.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchActivity search = TestSupport.follow(SearchActivity.class);
        RecyclerView rv = search.findViewById(R.id.recycler_search);
        waitFor("matches", () -> rv.getAdapter().getItemCount() == 5);
        assertEquals("华为手机 P30", text(row(rv, 0), R.id.tv_name_itemGood));
        search.findViewById(R.id.img_back_search).performClick();
        assertTrue(search.isFinishing());

        // Builds SearchActivity directly with a keyWord extra that matches nothing, to check that
        // the empty layout is shown.
        SearchActivity none = Robolectric.buildActivity(SearchActivity.class,
                new Intent().putExtra("keyWord", "不存在的商品")).setup().get();
        waitFor("empty layout", () -> none.findViewById(R.id.nothing_layout_search).getVisibility() == View.VISIBLE);
        Field keyWord = SearchActivity.class.getDeclaredField("keyWord"); // goods that match come in later
        keyWord.setAccessible(true);
        // Changing the private field makes the next pull-down refresh search for a word with
        // matches, so the grid returns and the empty layout is hidden.
        keyWord.set(none, "手机");
        drag(none.findViewById(R.id.refreshLayout_search), 300);
        waitFor("grid again", () -> none.findViewById(R.id.recycler_search).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.nothing_layout_search).getVisibility());
    }

    @Test
    public void categoryShortcutListsThatCategory() throws Exception {
        View root = openHome("13800000001");
        // The shortcut is tapped only after its label has appeared, so the category data has
        // arrived before the tap.
        waitFor("categories", () -> text(root, R.id.tv_beauty).equals("美妆"));
        root.findViewById(R.id.lLayout_beauty).performClick();
        CategoryActivity category = TestSupport.follow(CategoryActivity.class);
        RecyclerView rv = category.findViewById(R.id.recycler_category);
        waitFor("goods", () -> rv.getAdapter().getItemCount() == 10);
        assertEquals("美妆", text(category.getWindow().getDecorView(), R.id.tv_categoryTitle_category));
        assertEquals("口红", text(row(rv, 0), R.id.tv_name_itemGood));
        category.findViewById(R.id.img_back_category).performClick();
        assertTrue(category.isFinishing());
    }

    @Test
    public void shopFragmentListsGoodsUnderItsCarousel() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShopFragment shop = new ShopFragment();
        // commitNow attaches the fragment synchronously, so its view exists for the waits below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, shop).commitNow();
        waitFor("layout", () -> shop.getView().getHeight() > 0);
        // The goods are waited on only after the fragment has a laid-out view and has been marked
        // visible to the user.
        shop.setUserVisibleHint(true);
        RecyclerView rv = shop.getView().findViewById(R.id.recycler_shopFragment);
        waitFor("goods", () -> rv.getAdapter().getItemCount() == 11);
        // Row 0 is the header, and its first child is the carousel ViewPager; an adapter count of
        // 2 means the carousel pages have loaded.
        ViewPager pager = (ViewPager) ((ViewGroup) row(rv, 0)).getChildAt(0);
        waitFor("carousel", () -> pager.getAdapter().getCount() == 2);
        assertEquals("华为手机 P30", text(row(rv, 1), R.id.tv_name_itemGood));
        assertEquals("华为手机 P30", text(rebindAcross(rv), R.id.tv_name_itemGood));
    }
}
