/*
 * Hosts the main tabs: a RadioGroup switches between a ViewPager of three message lists and one
 * content frame, where each other tab's fragment is added once, tagged by its tab id, and then
 * hidden or shown. On start it loads the user's site list for the "mine" tab, stores the mini
 * program settings, reads the IM unread count and starts GetSiteService. EventBus events,
 * registered in initData and unregistered in onDestroy, switch tabs, refresh the unread label,
 * close the screen on logout, save refreshed tokens and rebuild tabs after a site or module
 * change.
 */
package com.drabetro.reporter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.cytero.librarys.utils.PrefsUtils;
import com.drabetro.cloud.activities.BaseFragmentActivity;
import com.drabetro.cloud.kitchen.contacts.fragments.KitchenContactsFragment;
import com.drabetro.cloud.kitchen.entity.MiniProgramConfigEntity;
import com.drabetro.cloud.kitchen.mine.MyFragment;
import com.drabetro.cloud.kitchen.newselect.SelectTopicListFragment;
import com.drabetro.cloud.kitchen.topic.MessageMainPagerAdapter;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.cloud.kitchen.workbench.entity.EBWorkbenchRefreshEntity;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.ctmediacloud.base.TokenEntity;
import com.drabetro.reporter.fragment.WorkbenchFragment;
import com.drabetro.reporter.model.AccountEntity;
import com.drabetro.reporter.model.Column;
import com.drabetro.reporter.model.EBEntity;
import com.drabetro.reporter.model.SiteInfo;
import com.drabetro.reporter.model.SuCaiSendEntity;
import com.drabetro.reporter.model.SitesEntity;
import com.drabetro.reporter.service.GetSiteService;
import com.drabetro.reporter.utils.AccountUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import ynurl.com.testrong.R;

/**
 * The main screen that the login chain opens: a tab host for the workbench, the three message
 * lists, topic selection, contacts and the "mine" tab.
 */
public class DrabeTroActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup tabs;
    private RadioButton messageTab;
    private ViewPager messagePager;
    /**
     * The fragment shown in main_content, or null before the first tab. It keeps its value while
     * the message pager is up, because that tab only hides the frame.
     */
    private Fragment current;
    /**
     * Filled by the site list response and handed to MyFragment when the "mine" tab is first made,
     * so it holds whatever had arrived by then.
     */
    private final ArrayList<SiteInfo> sites = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_drabetro_main;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        tabs = findView(R.id.main_tabs);
        messageTab = findView(R.id.main_tab_message);
        messagePager = findView(R.id.main_message_pager);
        List<Column> columns = new ArrayList<>();
        columns.add(new Column(10, getString(R.string.main_message_private)));
        columns.add(new Column(11, getString(R.string.main_message_group)));
        columns.add(new Column(12, getString(R.string.main_message_system)));
        messagePager.setAdapter(new MessageMainPagerAdapter(getSupportFragmentManager(), this, columns));
        // A limit equal to the page count (3) keeps every message list alive while paging.
        messagePager.setOffscreenPageLimit(columns.size());
        // The listener is set before check, so the check below goes through onCheckedChanged and
        // adds the workbench fragment. In the other order nothing would show at start.
        tabs.setOnCheckedChangeListener(this);
        tabs.check(R.id.main_tab_workbench);
    }

    @Override
    protected void loadContent() {
        // The "mine" tab lists the user's sites; the modules read the mini program settings.
        KitchenRequest.getInstance().requestKitchenSiteList(PrefsUtils.getString(this, "loginCloudAccount"),
                SitesEntity.class, new CmsSubscriber<SitesEntity>(getApplicationContext()) {
                    @Override
                    public void onSuccess(SitesEntity sitesEntity) {
                        // A failed request or an answer without sites keeps the earlier list.
                        if (sitesEntity != null && sitesEntity.getSites() != null) {
                            sites.clear();
                            sites.addAll(sitesEntity.getSites());
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                });
        KitchenRequest.getInstance().requestMiniProgramConfig(MiniProgramConfigEntity.class,
                new CmsSubscriber<MiniProgramConfigEntity>(getApplicationContext()) {
                    @Override
                    public void onSuccess(MiniProgramConfigEntity entity) {
                        if (entity != null) {
                            // Saved as JSON text under "mini_program_config", where the modules
                            // read the settings.
                            PrefsUtils.putValue(DrabeTroActivity.this, "mini_program_config", JSON.toJSONString(entity));
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                });
        refreshUnreadDot();
        // The site's categories and upload folders, as the site switch loads them for a new site.
        startService(new Intent(this, GetSiteService.class));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        boolean message = checkedId == R.id.main_tab_message;
        // The message tab only swaps visibility. The frame's fragment stays shown inside the
        // hidden frame, so switching back to the same tab hits the early return in showTab.
        messagePager.setVisibility(message ? View.VISIBLE : View.GONE);
        findView(R.id.main_content).setVisibility(message ? View.GONE : View.VISIBLE);
        if (!message) {
            showTab(checkedId);
        }
    }

    /** Each tab's fragment is made once, under its tab id as tag, and then shown or hidden. */
    private void showTab(int tabId) {
        String tag = String.valueOf(tabId);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        // RadioGroup.check reports the same tab twice: the second report finds it shown already.
        if (fragment != null && fragment == current) {
            return;
        }
        // The current fragment is hidden before the new one is added or shown, so one fragment at
        // a time is visible in the frame.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        if (fragment == null) {
            fragment = createTab(tabId);
            transaction.add(R.id.main_content, fragment, tag);
        } else {
            transaction.show(fragment);
        }
        // The commit runs now, not later, so the second report of the same check finds the
        // fragment by its tag. With a later commit it would be added twice.
        transaction.commitNowAllowingStateLoss();
        current = fragment;
    }

    private Fragment createTab(int tabId) {
        // Any other id, the workbench's included, falls through to a new WorkbenchFragment.
        if (tabId == R.id.main_tab_topic) {
            return new SelectTopicListFragment();
        } else if (tabId == R.id.main_tab_contacts) {
            return new KitchenContactsFragment();
        } else if (tabId == R.id.main_tab_mine) {
            MyFragment fragment = new MyFragment();
            Bundle args = new Bundle();
            args.putSerializable("site_list", sites);
            fragment.setArguments(args);
            return fragment;
        }
        return new WorkbenchFragment();
    }

    private void refreshUnreadDot() {
        RongIMClient.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                // A null or zero count restores the plain label. An error leaves the label as it
                // was.
                messageTab.setText(count != null && count > 0 ? R.string.main_tab_message_unread : R.string.main_tab_message);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBEntity entity) {
        // Checking the tab goes through onCheckedChanged, so the switch behaves like a user's tap.
        if (entity.operatorFlag == EBOperator.CMS_CHANGE_MAIN_MENU) {
            // The workbench's "switch main menu" module moves to the topic selection menu.
            tabs.check(R.id.main_tab_topic);
        } else if (entity.operatorFlag == EBOperator.CMS_IM_REFRESH_UNREAD_DOT
                || entity.operatorFlag == EBOperator.CMS_IM_REFRESH_UNREAD) {
            refreshUnreadDot();
        } else if (entity.operatorFlag == EBOperator.CMS_LOGIN_OUT) {
            finish();
        }
    }

    /** A refreshed token from the server is kept with the stored account. */
    @Subscribe
    public void onEvent(TokenEntity tokenEntity) {
        // With no stored account the new token is dropped.
        AccountEntity account = AccountUtils.getAccount(this);
        if (account != null) {
            account.setAuth_token(tokenEntity.getToken());
            AccountUtils.saveAccount(this, account);
        }
    }

    /**
     * Another site was chosen (SiteNameListActivity): requests name it, the workbench is made again
     * and the topic and contacts tabs are made again when next shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SuCaiSendEntity entity) {
        AccountEntity account = AccountUtils.getAccount(this);
        if (entity.isSiteChange() && account != null) {
            // The site id is set before any fragment is rebuilt, so the new fragments request data
            // for the new site.
            KitchenRequest.getInstance().setSiteId(account.getRealsiteid());
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (int tabId : new int[]{R.id.main_tab_topic, R.id.main_tab_contacts}) {
                Fragment old = getSupportFragmentManager().findFragmentByTag(String.valueOf(tabId));
                // The tab currently on screen is left in place and keeps showing the old site.
                // Only hidden tabs are removed, and createTab makes them again on their next
                // showTab.
                if (old != null && old != current) {
                    transaction.remove(old);
                }
            }
            transaction.commitNowAllowingStateLoss();
            // The workbench is rebuilt through the same path as a module change, with refresh set
            // to true.
            onEventMainThread(new EBWorkbenchRefreshEntity(true));
        }
    }

    /** The commonly used modules changed: the workbench is made again so it shows them. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBWorkbenchRefreshEntity entity) {
        if (!entity.isRefresh()) {
            return;
        }
        Fragment old = getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.main_tab_workbench));
        // If the workbench was never made there is nothing to rebuild. It is made fresh when its
        // tab is next shown.
        if (old != null) {
            boolean shown = old == current;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().remove(old);
            Fragment fresh = new WorkbenchFragment();
            transaction.add(R.id.main_content, fresh, String.valueOf(R.id.main_tab_workbench));
            // A workbench that was hidden is added hidden, so it does not cover the visible tab.
            // One that was shown takes over as current, so later tab switches hide it.
            if (!shown) {
                transaction.hide(fresh);
            } else {
                current = fresh;
            }
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super stops events from reaching a finished activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }
}
