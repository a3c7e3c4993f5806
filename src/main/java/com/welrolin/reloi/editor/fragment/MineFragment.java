/*
 * Shows the account screen: a top bar, a name line that reflects the login state, a VIP icon and a
 * list of five icon rows. lazyInit wires the screen in order: it registers on the event bus, fills
 * in the name line, then attaches the click listeners. A tap on the name or on the first row goes
 * through onPersonalClick to openUserPage, and a tap on the VIP icon goes through onVipClick to
 * openVipPage. Both open methods send a logged-out user to RegisterActivity. Every view lookup
 * goes through findCachedView, whose map onDestroyView clears.
 */
package com.welrolin.reloi.editor.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.welrolin.reloi.editor.R;
import com.welrolin.reloi.editor.ViewIds;
import com.welrolin.reloi.editor.account.UserSessionManager;
import com.welrolin.reloi.editor.activity.AboutUsActivity;
import com.welrolin.reloi.editor.activity.FeedbackActivity;
import com.welrolin.reloi.editor.activity.PrivacyActivity;
import com.welrolin.reloi.editor.adapter.LoginIconAdapter;
import com.welrolin.reloi.editor.base.BaseFragment;
import com.welrolin.reloi.editor.loginAndVip.model.User;
import com.welrolin.reloi.editor.loginAndVip.model.UserEvent;
import com.welrolin.reloi.editor.loginAndVip.ui.RegisterActivity;
import com.welrolin.reloi.editor.loginAndVip.ui.UserActivity;
import com.welrolin.reloi.editor.loginAndVip.ui.VipActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

final public class MineFragment extends BaseFragment {
    /**
     * Maps view ids to views found under getView(). It is created lazily by findCachedView and
     * emptied by onDestroyView. Because it is a raw type, keys are boxed Integers and every value
     * read needs a cast.
     */
    private HashMap viewCache;

    /**
     * A logged-in user goes to UserActivity. Anyone else goes to RegisterActivity with false,
     * while openVipPage passes true, so the flag is the only difference between the two register
     * entry points.
     */
    private final void openUserPage() {
        UserSessionManager userManager = UserSessionManager.getInstance();
        if (userManager.isLoggedIn()) {
            // The empty Pair array means the started activity gets no extras.
            AnkoInternals.internalStartActivity(requireActivity(), UserActivity.class, new Pair[0]);
        } else {
            RegisterActivity.launch(getContext(), false);
        }

    }

    private final void openVipPage() {
        UserSessionManager userManager = UserSessionManager.getInstance();
        if (userManager.isLoggedIn()) {
            AnkoInternals.internalStartActivity(requireActivity(), VipActivity.class, new Pair[0]);
        } else {
            RegisterActivity.launch(getContext(), true);
        }
    }

    /**
     * Runs on the main thread, which the TextView update in refreshUserName requires, whatever
     * thread posted the event. The event's contents are ignored: any UserEvent triggers a fresh
     * read of the session.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void doEventMessage(UserEvent event) {
        this.refreshUserName();
    }

    /**
     * Registers for UserEvent, so the name line follows logins and logouts.
     */
    private void initBase() {
        registerEventBus();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_fragment_mine;
    }

    /**
     * Login type "1" shows the username, any other login type shows the nickname, and no login
     * shows the fixed prompt text. A null login type falls to the nickname branch, because the
     * literal is the receiver of equals. This method needs the fragment's view to exist, since
     * findCachedView returns null before the view is created.
     */
    private final void refreshUserName() {
        UserSessionManager userManager = UserSessionManager.getInstance();
        if (userManager.isLoggedIn()) {
            User user = userManager.getUser();
            if ("1".equals(user.getLoginType())) {
                TextView namePhoneView = (TextView) this.findCachedView(ViewIds.tv_personal);
                namePhoneView.setText(user.getUsername());
            } else {
                TextView namePhoneView = (TextView) this.findCachedView(ViewIds.tv_personal);
                namePhoneView.setText(user.getNickName());
            }
        } else {
            TextView namePhoneView = (TextView) this.findCachedView(ViewIds.tv_personal);
            namePhoneView.setText("登录/注册");
        }
    }

    @Override
    protected void lazyInit() {

        ((QMUITopBarLayout) this.findCachedView(ViewIds.topbar)).setTitle("我的");

        // Registration happens before the first refresh, so a UserEvent posted after that point
        // still updates the name line.
        this.initBase();
        this.refreshUserName();
        ((TextView) this.findCachedView(ViewIds.tv_personal)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                onPersonalClick(MineFragment.this);
            }
        });
        ((ImageView) this.findCachedView(ViewIds.iv_vip)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                onVipClick(MineFragment.this);
            }
        });
        // The order of these five icons fixes the row positions that the switch below relies on.
        // Adding or reordering icons means changing the switch cases to match.
        LoginIconAdapter iconAdapter = new LoginIconAdapter(kotlin.collections.CollectionsKt.listOf(new Integer[]{R.mipmap.login_mine_personal, R.mipmap.icon_set_feedback, R.mipmap.icon_set_privacy_policy, R.mipmap.icon_set_user_agreement, R.mipmap.icon_set_about_us}));
        iconAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int pos) {
                // Position 0 reuses the same path as a tap on the name line. Positions 2 and 3
                // open the same PrivacyActivity, with arguments 0 and 1 respectively. A position
                // outside 0 to 4 does nothing.
                switch (pos) {
                    case 0:
                        onPersonalClick(MineFragment.this);
                        break;
                    case 1:
                        AnkoInternals.internalStartActivity(requireActivity(), FeedbackActivity.class, new Pair[0]);
                        break;
                    case 2:
                        PrivacyActivity.Companion.start(MineFragment.this.getContext(), 0);
                        break;
                    case 3:
                        PrivacyActivity.Companion.start(MineFragment.this.getContext(), 1);
                        break;
                    case 4:
                        AnkoInternals.internalStartActivity(requireActivity(), AboutUsActivity.class, new Pair[0]);
                }

            }
        });
        RecyclerView mineRecycler = (RecyclerView) this.findCachedView(ViewIds.recycler_mine);
        mineRecycler.setLayoutManager(new LinearLayoutManager(this.getContext()));
        mineRecycler.setAdapter(iconAdapter);
    }

    /**
     * Static entry points used by the listeners; each one forwards to the matching private open
     * method on the fragment it is given.
     */
    public static final void onPersonalClick(MineFragment fragment) {
        fragment.openUserPage();
    }

    public static final void onVipClick(MineFragment fragment) {
        fragment.openVipPage();
    }

    /**
     * Does nothing if no lookup has created the map yet.
     */
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    // Looks up a view of the fragment's layout by id, caching the result
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cached = (View) this.viewCache.get(id);
        View result;
        // When findViewById finds nothing, null is stored in the map. A null entry reads back as a
        // miss, so the search runs again on the next call.
        if (cached == null) {
            View root = this.getView();
            if (root != null) {
                result = root.findViewById(id);
                this.viewCache.put(id, result);
            } else {
                // Nothing is cached when there is no view yet, so a later call made once the view
                // exists still searches the hierarchy.
                result = null;
            }
        } else {
            result = cached;
        }

        return result;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache drops references to the destroyed hierarchy, so a view re-created for
        // this fragment is searched afresh rather than served old views.
        this.clearViewCache();
    }
}
