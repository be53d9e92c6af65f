/*
 * Shows the lives the signed-in member takes part in, as a pull-to-refresh list split into groups.
 * A pull-down calls loadAll, which asks ReporterApi for all four groups; the callback rebuilds the
 * shared items list in the order live, not started, audit, ended, with header rows between groups.
 * The callback then posts a message to handler, which sets the list, empty or error views and
 * notifies ListAdapter2. Scrolling to the end calls loadMore, which fetches only the next page of
 * ended entries and appends it. A loading flag drops any request made while another is still
 * running, and refreshes also start on first setup, when the fragment is shown again, on
 * LiveSendEntity events and on a tap of the error image.
 */
package com.drabetro.reporter.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.fragments.BaseFragment;
import com.drabetro.reporter.activity.DrabetroTuWenHistoryActity;
import com.drabetro.reporter.activity.DrabetroTuWenLiveinActity;
import com.drabetro.reporter.net.ReporterApi;
import com.drabetro.reporter.model.LiveADataBean;
import com.drabetro.reporter.model.LiveAllEntity;
import com.drabetro.reporter.model.LiveSendEntity;
import com.drabetro.reporter.model.TransmitEntity;
import com.drabetro.reporter.utils.AccountUtils;
import com.drabetro.reporter.utils.AppUtils;
import com.cytero.librarys.utils.JsonUtils;
import com.cytero.librarys.views.refresh.PullToRefreshBases;
import com.cytero.librarys.views.refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ynurl.com.testrong.R;

public class ParticipationFragment extends BaseFragment {
	private ListView listView;
	private ListAdapter2 adapter;
	private PullToRefreshListView pullListView;
	/**
	 * Flat list that the adapter reads: data rows mixed with header rows built as
	 * LiveADataBean("head", status). A full refresh replaces it and a load-more page is appended
	 * to it.
	 */
	private List<LiveADataBean> items = new ArrayList<LiveADataBean>();
	/**
	 * Index of the last page of ended entries loaded. A full refresh resets it to 0, and each
	 * load-more page that arrives adds 1, so loadMore always asks for page + 1.
	 */
	private int page;
	private LinearLayout loadingLayout;
	private TextView loadingText;
	private Context context;
	private ImageView failImage;
	/**
	 * Set before a request is sent and cleared in both callbacks, so a scroll-load that comes
	 * during a pull-down refresh is dropped instead of queued.
	 */
	private boolean loading;
	/**
	 * Group lists from the last full refresh, with endItems growing as load-more pages arrive; the
	 * item click listener tests membership in these lists to choose which screen to open.
	 */
	private List<LiveADataBean> liveInItems;
	private List<LiveADataBean> auditItems;
	private List<LiveADataBean> endItems;
	private List<LiveADataBean> notStartItems;

	@Override
	public void onClick(View view) {
		// The image only takes taps in the network-error state, because case 3 makes it clickable
		// and case 2 and initViews do not.
		if (view.getId() == R.id.iv_fail) {
			handler.sendEmptyMessage(4);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Paired with the register call in initData, so the fragment gets no more LiveSendEntity
		// events after it is destroyed.
		EventBus.getDefault().unregister(this);
	}

	@Subscribe
	public void onEventMainThread(LiveSendEntity live) {
		// Any non-null LiveSendEntity posted on the default EventBus starts the pull-down refresh,
		// which leads to loadAll.
		if (live != null) {
			pullListView.doPullRefreshing(true, 50L);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// When the fragment becomes visible again, it scrolls back to the first row and reloads
		// the whole list.
		if (!hidden) {
			listView.setSelection(0);
			pullListView.doPullRefreshing(true, 50L);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	protected int getLayoutId() {
		return R.layout.compere_fragment;
	}

	@Override
	protected void initListeners() {
		// The first load starts here and needs pullListView and refreshListener, which initViews
		// sets up.
		pullListView.doPullRefreshing(true, 50L);
	}

	@Override
	protected void initViews(View rootView) {
		pullListView = (PullToRefreshListView) rootView
				.findViewById(R.id.lv_list);
		listView = pullListView.getRefreshableView();
		failImage = (ImageView) rootView.findViewById(R.id.iv_fail);
		failImage.setOnClickListener(this);
		loadingLayout = (LinearLayout) rootView.findViewById(R.id.ll_loading);
		loadingText = (TextView) rootView.findViewById(R.id.tv_loading_text);
		failImage.setClickable(false);
		context = getActivity();
		// The pull-up gesture is off but scroll loading is on, so reaching the end of the list is
		// what calls onPullUpToRefresh and therefore loadMore.
		pullListView.setPullLoadEnabled(false);
		pullListView.setPullRefreshEnabled(true);
		pullListView.setScrollLoadEnabled(true);
		pullListView.setOnRefreshListener(refreshListener);
		adapter = new ListAdapter2();
		listView.setAdapter(adapter);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		EventBus.getDefault().register(this);
	}

	/**
	 * Which of the member's lives are listed: "myjoin", those they take part in.
	 */
	protected String getPartType() {
		return "myjoin";
	}

	private void loadAll() {
		// Starts again from page 0 and asks for all four status groups in one request.
		loadLiveList(0, "0,1,2,3");
	}

	private void loadMore() {
		// The next page is requested, and only the ended group ("3") is fetched. The page is
		// advanced when that page arrives.
		loadLiveList(page + 1, "3");
	}

	private void loadLiveList(int page, final String type) {
		if (loading)
			return;
		// The flag is raised before the call is sent, so a second call made before either callback
		// runs returns early.
		loading = true;
		ReporterApi.queryLives(page, type, 100,
				AccountUtils.getSiteCloudId(hostActivity), getPartType(),
				AccountUtils.getValidUserCloudId(hostActivity),
				new ReporterApi.UploadCallback<String>() {
					@Override
					public void onFailure() {
						loading = false;
						// On failure the flag is cleared and message 3 shows the network-error
						// view with a tappable retry image.
						handler.sendEmptyMessage(3);
					}

					@Override
					public void onProgress(long now, long total,
							boolean finish, String key) {
					}

					@Override
					public void onSuccess(String result) {
						try {
							loading = false;
							pullListView.setVisibility(View.VISIBLE);
							LiveAllEntity liveEntity = JsonUtils.parseObject(
									result, LiveAllEntity.class);
							// Only loadMore passes "3", so this branch appends and never clears
							// the list that is already shown.
							if (type.equals("3")) {
								List<LiveADataBean> moreEnd = liveEntity.getData().getEnd()
										.getData();
								endItems.addAll(moreEnd);
								items.addAll(moreEnd);
								// The page index moves forward only after a page arrives, so a
								// failed load-more asks for the same page again next time.
								ParticipationFragment.this.page++;
								Message message = handler.obtainMessage(1);
								message.arg1 = liveEntity
										.getData().getEnd().isHasmore() ? 1 : 0;
								handler.sendMessage(message);
							} else if (liveEntity.getData().getNotstart()
									.getData().size() == 0
									&& liveEntity.getData().getEnd().getData()
											.size() == 0
									&& liveEntity.getData().getAudit().getData()
											.size() == 0
									&& liveEntity.getData().getLivein()
											.getData().size() == 0) {
								// All four groups are empty, so the empty view is shown and the
								// previous rows in items stay as they were.
								handler.sendEmptyMessage(2);
							} else {
								// A full refresh throws away all rows and resets paging, so the
								// next loadMore asks for page 1.
								items.clear();
								ParticipationFragment.this.page = 0;
								liveInItems = liveEntity.getData().getLivein()
										.getData();
								auditItems = liveEntity.getData().getAudit()
										.getData();
								endItems = liveEntity.getData().getEnd()
										.getData();
								notStartItems = liveEntity.getData()
										.getNotstart().getData();
								// Live entries are flagged so that getItemViewType returns 1 and
								// they get the large-thumbnail layout; they come first and have no
								// header row.
								if (liveInItems.size() > 0) {
									for (int i = 0; i < liveInItems.size(); i++) {
										liveInItems.get(i).setLivein(true);
									}
									items.addAll(liveInItems);
								}
								if (notStartItems.size() > 0) {
									// Each header row carries the group status ("1", "0" or "3")
									// that getView maps to a section title. For example, 2 live, 0
									// not started, 1 audit and 3 ended entries give 2 + (1 + 1) +
									// (1 + 3) = 8 rows.
									items.add(new LiveADataBean("head", "1"));
									items.addAll(notStartItems);
								}
								if (auditItems.size() > 0) {
									items.add(new LiveADataBean("head", "0"));
									items.addAll(auditItems);
								}
								if (endItems.size() > 0) {
									items.add(new LiveADataBean("head", "3"));
									items.addAll(endItems);
								}
								// arg1 carries whether the server reports more ended entries,
								// as on the load-more path.
								Message message = handler.obtainMessage(1);
								message.arg1 = liveEntity
										.getData().getEnd().isHasmore() ? 1 : 0;
								handler.sendMessage(message);
							}
						} catch (Exception e) {
							// A parse error, or a missing group that makes a getter chain throw,
							// is shown to the user as the same network-error view.
							e.printStackTrace();
							handler.sendEmptyMessage(3);
						}
					}

				});
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Both refresh indicators are ended for every message, whichever gesture started the
			// load.
			pullListView.onPullDownRefreshComplete();
			pullListView.onPullUpRefreshComplete();
			switch (msg.what) {
			case 1:
				// SUCCESS
				listView.setVisibility(View.VISIBLE);
				loadingLayout.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
				// Whether scroll loading goes on offering more pages depends on the hasmore flag
				// of the ended group.
				pullListView.setHasMoreData(msg.arg1 != 0);
				break;
			case 2:
				// 为空
				if (isAdded()) {
					loadingLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					// The empty view keeps the image untappable, so only the error view offers a
					// retry.
					failImage.setClickable(false);
					failImage.setImageDrawable(getResources().getDrawable(
							R.drawable.image_nodata));
					loadingText.setText(hostActivity
							.getString(R.string.collectisnull));
				}
				break;
			case 3:
				// NET_ERROR
				if (isAdded()) {
					loadingLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					failImage.setClickable(true);
					failImage.setImageDrawable(getResources().getDrawable(
							R.drawable.image_nonetworking));
					loadingText.setText(hostActivity
							.getString(R.string.net_error));
				}
				break;
			case 4:
				// CLICK_TO_LOAD
				if (isAdded()) {
					// The retry starts the pull-down refresh from a new thread, and that refresh
					// leads to loadAll.
					new Thread(new Runnable() {
						@Override
						public void run() {
							pullListView.doPullRefreshing(true, 50L);
						}
					}).start();
					failImage.setClickable(true);
				}
				break;
			}
		}
	};

	/**
	 * Links the two refresh gestures to the two loaders: pull-down reloads everything, and
	 * scroll-load fetches more ended entries.
	 */
	private PullToRefreshBases.OnRefreshListener<ListView> refreshListener = new PullToRefreshBases.OnRefreshListener<ListView>() {

		@Override
		public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {
			loadMore();
		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
			loadAll();
		}
	};

	class LiveInHolder {
		LinearLayout liveInLayout;
		ImageView thumb;
		TextView title;
		TextView number;
		LinearLayout numberLayout;
		TextView time;
	}

	class HeadHolder {
		TextView title;
	}

	class ItemHolder {
		ImageView thumb;
		TextView title;
		TextView time;
		LinearLayout itemLayout;
	}

	/**
	 * Uses three row layouts: 0 for headers, 1 for live entries and 2 for not-started, audit and
	 * ended entries.
	 */
	class ListAdapter2 extends BaseAdapter {

		@Override
		public int getViewTypeCount() {
			return 3;
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.size() == 0 ? null : items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			LiveADataBean liveAllEntity = items.get(position);
			// The header check runs first, so a header row is always type 0, and only rows flagged
			// in the full refresh get type 1.
			if ("head".equals(liveAllEntity.getHead())) {
				return 0;
			}
			if (liveAllEntity.isLivein()) {
				return 1;
			}
			return 2;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			HeadHolder headHolder = null;
			ItemHolder itemHolder = null;
			LiveInHolder liveInHolder = null;
			int type = getItemViewType(position);
			switch (type) {
			case 0:
				// A recycled view can belong to another row type, so the holder class in its tag
				// is checked before reuse; if it does not match, a new view is inflated.
				if (convertView == null
						|| !(convertView.getTag() instanceof HeadHolder)) {
					headHolder = new HeadHolder();
					convertView = View.inflate(context,
							R.layout.item_conpere_head, null);
					headHolder.title = (TextView) convertView
							.findViewById(R.id.tv_compere_head);
					convertView.setTag(headHolder);
				} else {
					headHolder = (HeadHolder) convertView.getTag();
				}
				break;

			case 1:
				if (convertView == null
						|| !(convertView.getTag() instanceof LiveInHolder)) {
					liveInHolder = new LiveInHolder();
					convertView = View.inflate(context,
							R.layout.item_conpere, null);
					liveInHolder.liveInLayout = (LinearLayout) convertView
							.findViewById(R.id.item_livein);
					liveInHolder.title = (TextView) convertView
							.findViewById(R.id.tv_compere_title);
					liveInHolder.thumb = (ImageView) convertView
							.findViewById(R.id.iv_compere);
					liveInHolder.time = (TextView) convertView
							.findViewById(R.id.tv_compere_time);
					liveInHolder.number = (TextView) convertView
							.findViewById(R.id.tv_compere_number);
					liveInHolder.numberLayout = (LinearLayout) convertView
							.findViewById(R.id.live_number);

					// The thumbnail height is a third of the screen width minus 40 px; for
					// example, a 1080 px screen gives (1080 - 40) / 3 = 346 px.
					int width = getActivity().getWindowManager()
							.getDefaultDisplay().getWidth();
					liveInHolder.liveInLayout = (LinearLayout) convertView
							.findViewById(R.id.item_livein);
					liveInHolder.title = (TextView) convertView
							.findViewById(R.id.tv_compere_title);
					liveInHolder.thumb = (ImageView) convertView
							.findViewById(R.id.iv_compere);
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) liveInHolder.thumb
							.getLayoutParams();
					layoutParams.weight = width - 40;
					layoutParams.height = (width - 40) / 3;
					liveInHolder.thumb.setLayoutParams(layoutParams);
					convertView.setTag(liveInHolder);
				} else {
					liveInHolder = (LiveInHolder) convertView.getTag();
				}
				break;

			case 2:
				if (convertView == null
						|| !(convertView.getTag() instanceof ItemHolder)) {
					itemHolder = new ItemHolder();
					convertView = View.inflate(context,
							R.layout.item_conpere_list, null);
					itemHolder.thumb = (ImageView) convertView
							.findViewById(R.id.iv_compere_list);
					itemHolder.title = (TextView) convertView
							.findViewById(R.id.tv_compere_list_title);
					itemHolder.time = (TextView) convertView
							.findViewById(R.id.tv_compere_list_time);
					itemHolder.itemLayout = (LinearLayout) convertView
							.findViewById(R.id.item_live);
					convertView.setTag(itemHolder);
				} else {
					itemHolder = (ItemHolder) convertView.getTag();
				}
				break;

			default:
				break;
			}

			switch (type) {
			case 0:
				// Header rows keep their group code in status; a code other than 0, 1 or 3 sets no
				// text, so a recycled view keeps its old title.
				String head = items.get(position).getStatus();
				if ("0".equals(head)) {
					headHolder.title.setText(hostActivity
							.getString(R.string.in_audit));
				} else if ("1".equals(head)) {
					headHolder.title.setText(hostActivity
							.getString(R.string.text_not_begin));
				} else if ("3".equals(head)) {
					headHolder.title.setText(hostActivity
							.getString(R.string.historical_live_broadcast));
				}
				break;

			case 1:
				final LiveADataBean liveInItem = items.get(position);
				liveInHolder.title.setText(liveInItem.getTitle());
				AppUtils.displayImage(AppUtils.getImageLoader(),
						liveInItem.getThumb(), liveInHolder.thumb, AppUtils
								.createDisplayImageOptions(
										R.drawable.live_bg));
				liveInHolder.time.setText(liveInItem.getStarttimeformat());
				liveInHolder.numberLayout.setVisibility(View.VISIBLE);
				// The view count is turned into text by joining it with an empty string.
				liveInHolder.number.setText(liveInItem.getPv() + "");
				liveInHolder.liveInLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// The row is looked up again from items when the tap happens, so it
						// matches the list at that moment rather than when the view was bound.
						LiveADataBean p = items.get(position);
						Intent intent = new Intent(context,
								DrabetroTuWenLiveinActity.class);
						// Live entries open the live screen marked as participation, and the host
						// title string is passed inside the TransmitEntity.
						intent.putExtra("isParticipation", true);
						intent.putExtra("Livein_details", new TransmitEntity(
								p.getContentid() + "", p.getTitle(),
								hostActivity.getString(R.string.host)));
						startActivity(intent);
					}
				});
				break;

			case 2:
				final LiveADataBean itemAudit = items.get(position);
				AppUtils.displayImage(AppUtils.getImageLoader(),
						itemAudit.getThumb(), itemHolder.thumb, AppUtils
								.createDisplayImageOptions(
										R.drawable.loading_default_bg));
				itemHolder.title.setText(itemAudit.getTitle());
				itemHolder.time.setText(itemAudit.getStarttimeformat());
				itemHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						LiveADataBean p = items.get(position);
						// The screen to open is chosen by group membership: ended rows open the
						// history screen with their share URL, not-started and audit rows open the
						// live screen marked as audit, and any other row opens it marked as
						// participation.
						if (endItems.contains(p)) {
							Intent intent = new Intent(context,
									DrabetroTuWenHistoryActity.class);
							intent.putExtra("live_history", p.getShareurl());
							startActivity(intent);
						} else if (notStartItems.contains(p)
								|| auditItems.contains(p)) {
							Intent intent = new Intent(context,
									DrabetroTuWenLiveinActity.class);
							intent.putExtra("Livein_details", new TransmitEntity(
									p.getContentid() + "",
									p.getTitle(),
									hostActivity
											.getString(R.string.live_broadcasters)));
							intent.putExtra("isAudit", true);
							startActivity(intent);
						} else {
							Intent intent = new Intent(context,
									DrabetroTuWenLiveinActity.class);
							intent.putExtra("isParticipation", true);
							intent.putExtra("Livein_details", new TransmitEntity(
									p.getContentid() + "",
									p.getTitle(),
									hostActivity
											.getString(R.string.live_broadcasters)));
							startActivity(intent);
						}
					}
				});
				break;

			default:
				break;
			}

			return convertView;
		}
	}
}
