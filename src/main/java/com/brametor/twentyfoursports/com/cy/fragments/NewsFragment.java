/*
 * Shows one feed of articles, shows, favorites or search results, chosen by a string key read from
 * the fragment arguments. Data reaches the screen only through articlesListener: onActivityCreated
 * replays any saved feed and then subscribes the listener to a JsonBroadcaster under the key,
 * while onResume, pull-to-refresh and startSearch start a JsonFetcher under a key, or for
 * favorites broadcast a locally built list. Each ONLINE response rebuilds the layout manager and
 * adapter and saves the items to shared preferences; OFFLINE and UNAVAILABLE only switch to an
 * error or empty view. onCreateView must run before onActivityCreated and before startLoading,
 * stopLoading or startSearch, since they use the views and arguments it stores, and onDestroyView
 * unsubscribes the listener.
 */
package com.brametor.twentyfoursports.com.cy.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brametor.twentyfoursports.com.cy.R;
import com.brametor.twentyfoursports.com.cy.activities.ArticleListActivity;
import com.brametor.twentyfoursports.com.cy.activities.BaseActivity;
import com.brametor.twentyfoursports.com.cy.activities.DetailSwipeActivity;
import com.brametor.twentyfoursports.com.cy.components.Cache;
import com.brametor.twentyfoursports.com.cy.components.JsonBroadcaster;
import com.brametor.twentyfoursports.com.cy.components.JsonFetcher;
import com.brametor.twentyfoursports.com.cy.interfaces.OnEditSubjectsListener;
import com.brametor.twentyfoursports.com.cy.models.DecoupledArticleWrapper;
import com.brametor.twentyfoursports.com.cy.models.GeneralArticleWrapper;
import com.brametor.twentyfoursports.com.cy.models.JsonResponseListener;
import com.brametor.twentyfoursports.com.cy.models.Response;
import com.brametor.twentyfoursports.com.cy.models.ShowWrapper;
import com.brametor.twentyfoursports.com.cy.models.XmlDataItem;
import com.brametor.twentyfoursports.com.cy.utils.ArticlesRecyclerView;
import com.brametor.twentyfoursports.com.cy.utils.Constants;
import com.brametor.twentyfoursports.com.cy.utils.CustomRecyclerView;
import com.brametor.twentyfoursports.com.cy.utils.MyRecyclerViewHolder;
import com.brametor.twentyfoursports.com.cy.utils.Utils;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*
 * Class is used for displaying:
 * -Feeds
 * -Favorites
 * -Shows
 * -Subject Items
 *
 */
public class NewsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

	private static final String TAG = "NewsFragment";
	/**
	 * View-type numbers whose recycled-view pool size is set to zero before each adapter is built,
	 * so rows of these two types get new holders instead of reused ones.
	 */
	private static final int PHOTO_ROW = 6;
	private static final int SLIDESHOW_ARTICLE_ROW = 10;

	/**
	 * The last list handed to formatItemsForList; for the shows key each element carries one show,
	 * and after a non-empty rebuild the list is written to shared preferences.
	 */
	private List<GeneralArticleWrapper> items;

	/**
	 * Captured in onResume and reapplied after the next adapter rebuild.
	 */
	private Parcelable recyclerViewState;
	/**
	 * Replaced by a new adapter on every ONLINE response that yields rows, and destroyed in
	 * onDestroyView.
	 */
	private ArticlesRecyclerView adapter;
	private CustomRecyclerView recyclerView;

	/**
	 * Selects the fetch branch, the broadcaster channel and the saved feed. It is used without a
	 * null check in onActivityCreated, so the arguments must contain "key".
	 */
	private String key;
	private String selectedTags;
	private String showUrl;
	private String searchTerm;
	private SwipeRefreshLayout swipeRefresh;

	private FragmentActivity parentActivity;

	private CircularProgressView progressView;
	private View rootView;
	private OnEditSubjectsListener subjectEditListener;

	/**
	 * Only "key" is set, so the other three arguments read back as null and refreshItems falls
	 * through to the plain remote-config URL for the key.
	 */
	public static NewsFragment newInstance(String key) {
		NewsFragment f = new NewsFragment();
		Bundle b = new Bundle();
		b.putString("key", key);
		f.setArguments(b);
		return f;
	}

	/**
	 * Tags feed the subject and tag branches, showUrl the show-list branch and searchTerm the
	 * search branch of refreshItems.
	 */
	public static NewsFragment newInstance(String key, String selectedTags, String showUrl, String searchTerm) {
		NewsFragment f = new NewsFragment();
		Bundle b = new Bundle();
		b.putString("key", key);
		b.putString("selectedTags", selectedTags);
		b.putString("showUrl", showUrl);
		b.putString("searchTerm", searchTerm);
		f.setArguments(b);
		return f;
	}

	/**
	 * The listener is read when the edit button is clicked, not when it is set up, so it may be
	 * attached at any time before the click.
	 */
	public void setSubjectEditListener(OnEditSubjectsListener listener) {
		this.subjectEditListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_news, container, false);
		recyclerView = rootView.findViewById(R.id.recyclerView);
		progressView = rootView.findViewById(R.id.progress_view);
		swipeRefresh = rootView.findViewById(R.id.swipeRefresh);

		// Both factories set arguments, so getArguments is not null when the fragment comes from
		// one of them.
		key = getArguments().getString("key");
		selectedTags = getArguments().getString("selectedTags");
		showUrl = getArguments().getString("showUrl");
		searchTerm = getArguments().getString("searchTerm");

		// The adapter field lives on the fragment, not the view, so it can remain from an earlier
		// view when onCreateView runs again.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		parentActivity = getActivity();

		// The edit-subjects button is shown only for the subjects feed when tags were passed;
		// otherwise it keeps its layout visibility.
		if (key.equalsIgnoreCase("EIDISIS_MOU_KEY")) {
			if (selectedTags != null && selectedTags.length() > 0) {
				TextView editButton = rootView.findViewById(R.id.edit_subjects_button);
				editButton.setVisibility(View.VISIBLE);
				editButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (subjectEditListener != null) {
							subjectEditListener.onEditSubjectsClicked();
						}

					}
				});
			}
		}

		// A search fragment has nothing to load until a query is given, so the spinner is hidden
		// at once; refreshItems starts no fetch for "SEARCH_KEY" without a term.
		if (key.contains("SEARCH_KEY")) {
			stopLoading();
		}

		swipeRefresh.setOnRefreshListener(this);
		swipeRefresh.setColorSchemeResources(R.color.colorAccent);

		// Disabled until the listener's first response enables it, so a pull cannot start before
		// the first load ends.
		swipeRefresh.setEnabled(false);
		swipeRefresh.setProgressViewOffset(false, getResources().getDimensionPixelSize(R.dimen.refresher_offset), getResources().getDimensionPixelSize(R.dimen.refresher_offset_end));
		// A feed saved by an earlier ONLINE response is replayed through the same listener before
		// subscribing, so stored items show while the network fetch runs. The shows feed is saved
		// as wrapped items, while the listener takes it only as ShowWrapper[], so it is not replayed.
		GeneralArticleWrapper[] savedFeed = Utils.getFeedFromSharedPref(parentActivity, key);
		if (savedFeed != null && savedFeed.length > 0 && !key.equalsIgnoreCase("EKPOMPES_KEY")) {
			Response<GeneralArticleWrapper[]> response = new Response<GeneralArticleWrapper[]>();
			response.setResponse(savedFeed);
			response.setStatus(Constants.DataStatus.ONLINE);
			articlesListener.onResponseFinished(response, Constants.DataStatus.ONLINE);
		}
		// From here every response broadcast under the key reaches articlesListener until
		// onDestroyView unsubscribes it.
		new JsonBroadcaster<GeneralArticleWrapper[]>().subscribe(key, articlesListener);
	}

	@Override
	public void onRefresh() {
		// parentActivity is set in onActivityCreated; if it is still null no fetch starts and no
		// response will arrive, so the refresh indicator is reset here.
		if (parentActivity != null) {
			refreshItems();
		} else {
			swipeRefresh.setRefreshing(false);
			swipeRefresh.setEnabled(true);
		}
	}

	/**
	 * Branches are tested in order, and the tag, show and search branches need a non-empty value.
	 * For example, "TAG_KEY" with tags "x" fetches the remote-config value for "TAG_KEY" followed
	 * by "x", while "TAG_KEY" with no tags reaches the fallback. Each fetcher is given the key the
	 * listener subscribed under.
	 */
	private void refreshItems() {
		// Favorites come from the activity, not the network; an empty or null list is broadcast as
		// UNAVAILABLE so the favorites empty view appears.
		if (key.equalsIgnoreCase("FAVORITES_KEY")) {
			List<GeneralArticleWrapper> items = null;
			if (parentActivity != null) {
				items = ((BaseActivity) parentActivity).prepareItemsForFavorites(parentActivity);
			}

			if (items != null && items.size() > 0) {
				new JsonBroadcaster<GeneralArticleWrapper[]>().broadcast(key, items.toArray(new GeneralArticleWrapper[items.size()]), Constants.DataStatus.ONLINE);
			} else {
				new JsonBroadcaster<GeneralArticleWrapper[]>().broadcast(key, null, Constants.DataStatus.UNAVAILABLE);
			}
		} else if (key.equalsIgnoreCase("EIDISIS_MOU_KEY") && selectedTags != null && selectedTags.length() > 0) {
			// The tags are appended as they are, unlike the search term, which is URL-encoded.
			String url = Cache.getFirebaseRemoteConfig().getString(key) + selectedTags;
			new JsonFetcher<GeneralArticleWrapper[]>(parentActivity, key, url, GeneralArticleWrapper[].class, false).fetch(url);
		} else if (key.equalsIgnoreCase("TAG_KEY") && selectedTags != null && selectedTags.length() > 0) {
			String url = Cache.getFirebaseRemoteConfig().getString(key) + selectedTags;
			new JsonFetcher<GeneralArticleWrapper[]>(parentActivity, key, url, GeneralArticleWrapper[].class, false).fetch(url);
		} else if (key.equalsIgnoreCase("EKPOMPES_KEY")) {
			// The shows feed is parsed as ShowWrapper[]; the listener casts its response to that
			// type for this key only.
			new JsonFetcher<ShowWrapper[]>(parentActivity, key, Cache.getFirebaseRemoteConfig().getString(key), ShowWrapper[].class, false).fetch(Cache.getFirebaseRemoteConfig().getString(key));
		} else if (key.contains("SHOWS_LIST_KEY") && showUrl != null && showUrl.length() > 0) {

			new JsonFetcher<GeneralArticleWrapper[]>(parentActivity, key, showUrl, GeneralArticleWrapper[].class, false).fetch(showUrl);
		} else if (key.equalsIgnoreCase("SEARCH_KEY") && searchTerm != null && searchTerm.length() > 0) {
			// Uri.encode escapes reserved characters, so a term such as "a b" is sent as "a%20b".
			String url = Cache.getFirebaseRemoteConfig().getString(key) + Uri.encode(searchTerm);
			new JsonFetcher<GeneralArticleWrapper[]>(parentActivity, key, url, GeneralArticleWrapper[].class, false).fetch(url);
		} else if (!key.equalsIgnoreCase("SEARCH_KEY")) {
			// Any key with no branch above, or with empty tags or show URL, falls back to the
			// remote-config URL for the key itself. Search waits for a query.
			new JsonFetcher<GeneralArticleWrapper[]>(parentActivity, key, Cache.getFirebaseRemoteConfig().getString(key), GeneralArticleWrapper[].class, false).fetch(Cache.getFirebaseRemoteConfig().getString(key));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Favorites are skipped here and rebuilt at the end of this method; the scroll position is
		// saved before the refresh so the rebuild can restore it.
		if (parentActivity != null && !parentActivity.isFinishing() && !key.equalsIgnoreCase("FAVORITES_KEY")) {
			if (recyclerView != null && recyclerView.getLayoutManager() != null) {
				recyclerViewState = recyclerView.getLayoutManager().onSaveInstanceState();
			}
			refreshItems();
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

		// The favorites list is rebuilt on every resume, so changes made on other screens show
		// when the user returns.
		if (key.equalsIgnoreCase("FAVORITES_KEY")) {

			List<GeneralArticleWrapper> items = null;
			if (parentActivity != null) {
				items = ((BaseActivity) parentActivity).prepareItemsForFavorites(parentActivity);
			}

			if (items != null && items.size() > 0) {
				new JsonBroadcaster<GeneralArticleWrapper[]>().broadcast(key, items.toArray(new GeneralArticleWrapper[items.size()]), Constants.DataStatus.ONLINE);
			} else {
				new JsonBroadcaster<GeneralArticleWrapper[]>().broadcast(key, null, Constants.DataStatus.UNAVAILABLE);
			}
		}
	}

	@Override
	public void onDestroyView() {
		// Unsubscribing here stops later broadcasts for the key from reaching a listener whose
		// views were torn down.
		super.onDestroyView();

		if (key != null && key.length() > 0) {
			new JsonBroadcaster<GeneralArticleWrapper[]>().unsubscribe(key, articlesListener);
		}

		if (adapter != null) {
			adapter.onDestroy();
		}
	}

	// The response holds either GeneralArticleWrapper[] or, for the shows feed, ShowWrapper[]
	private final JsonResponseListener articlesListener = new JsonResponseListener() {
		@Override
		public void onResponseFinished(Response response, Constants.DataStatus status) {
			progressView.setVisibility(View.GONE);
			swipeRefresh.setRefreshing(false);
			swipeRefresh.setEnabled(true);
			if (status.equals(Constants.DataStatus.ONLINE)) {

				rootView.findViewById(R.id.errorView).setVisibility(View.GONE);
				rootView.findViewById(R.id.no_results_layout).setVisibility(View.GONE);
				rootView.findViewById(R.id.no_results_favorites).setVisibility(View.GONE);
				rootView.findViewById(R.id.recyclerView).setVisibility(View.VISIBLE);
			} else if (status.equals(Constants.DataStatus.OFFLINE)) {
				rootView.findViewById(R.id.recyclerView).setVisibility(View.GONE);
				rootView.findViewById(R.id.no_results_layout).setVisibility(View.GONE);
				rootView.findViewById(R.id.no_results_favorites).setVisibility(View.GONE);
				rootView.findViewById(R.id.errorView).setVisibility(View.VISIBLE);

				return;
			} else if (status.equals(Constants.DataStatus.UNAVAILABLE)) {
				rootView.findViewById(R.id.recyclerView).setVisibility(View.GONE);
				rootView.findViewById(R.id.errorView).setVisibility(View.GONE);

				// Favorites use their own empty view; every other key shows the general no-results
				// layout.
				if (!key.equalsIgnoreCase("FAVORITES_KEY")) {
					rootView.findViewById(R.id.no_results_favorites).setVisibility(View.GONE);
					rootView.findViewById(R.id.no_results_layout).setVisibility(View.VISIBLE);
				} else {
					rootView.findViewById(R.id.no_results_layout).setVisibility(View.GONE);
					rootView.findViewById(R.id.no_results_favorites).setVisibility(View.VISIBLE);
				}
				return;
			}

			// Arrays.asList gives a fixed-size view over the response array; a null response
			// leaves an empty list, which later leads to the no-results view.
			if (!key.equalsIgnoreCase("EKPOMPES_KEY")) {
				items = new ArrayList<GeneralArticleWrapper>();
				if (response != null && response.getResponse() != null) {
					items = Arrays.asList((GeneralArticleWrapper[]) response.getResponse());
				}
				// A new layout manager is set on each rebuild, so the position saved in onResume
				// has to be restored afterwards.
				LinearLayoutManager mManager = new LinearLayoutManager(parentActivity);
				recyclerView.setLayoutManager(mManager);

			} else {
				// Each ShowWrapper is wrapped in a GeneralArticleWrapper so that
				// formatItemsForList and the adapter receive a single item type.
				items = new ArrayList<GeneralArticleWrapper>();
				List<ShowWrapper> shows = null;
				if (response != null && response.getResponse() != null) {
					shows = Arrays.asList((ShowWrapper[]) response.getResponse());
				}

				if (shows != null && shows.size() > 0) {
					for (int i = 0; i < shows.size(); i++) {
						GeneralArticleWrapper wrapper = new GeneralArticleWrapper();
						wrapper.setShow(shows.get(i));
						items.add(wrapper);
					}
				}

				// Two columns where position 0 spans both: with five rows, item 0 fills the first
				// line, then items 1 and 2, then 3 and 4.
				GridLayoutManager manager = new GridLayoutManager(parentActivity, 2);
				manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
					@Override
					public int getSpanSize(int position) {
						return position == 0 ? 2 : 1;
					}
				});
				recyclerView.setLayoutManager(manager);
			}

			// When formatting yields no rows the method shows an empty view and returns before
			// building an adapter, so any earlier adapter stays attached but hidden.
			ArrayList<DecoupledArticleWrapper> list = ((BaseActivity) parentActivity).formatItemsForList(items, parentActivity, key);
			if (list != null && list.size() > 0) {
				rootView.findViewById(R.id.errorView).setVisibility(View.GONE);
				rootView.findViewById(R.id.no_results_layout).setVisibility(View.GONE);
				rootView.findViewById(R.id.no_results_favorites).setVisibility(View.GONE);
				rootView.findViewById(R.id.recyclerView).setVisibility(View.VISIBLE);
			} else {
				rootView.findViewById(R.id.recyclerView).setVisibility(View.GONE);
				rootView.findViewById(R.id.errorView).setVisibility(View.GONE);
				if (!key.equalsIgnoreCase("FAVORITES_KEY")) {
					rootView.findViewById(R.id.no_results_favorites).setVisibility(View.GONE);
					rootView.findViewById(R.id.no_results_layout).setVisibility(View.VISIBLE);
				} else {
					rootView.findViewById(R.id.no_results_layout).setVisibility(View.GONE);
					rootView.findViewById(R.id.no_results_favorites).setVisibility(View.VISIBLE);
				}
				swipeRefresh.setRefreshing(false);
				swipeRefresh.setEnabled(true);
				return;
			}

			//set up on click listener
			MyRecyclerViewHolder.OnItemClickListener onClick = new MyRecyclerViewHolder.OnItemClickListener() {
				@Override
				public void onItemClick(Object item, int position) {
					if (item != null) {
						DecoupledArticleWrapper wrapper = (DecoupledArticleWrapper) item;
						if (wrapper != null) {
							// An ad click opens a browser only when the ad data found by its key
							// has an image URL and a link; the attribute link is preferred over
							// the element link.
							if (wrapper.getBannerVideoAd() != null) {
								if (wrapper.getBannerVideoAd().getKey() != null && wrapper.getBannerVideoAd().getKey().length() > 0) {
									if (adapter != null && adapter.getAdsMap() != null) {
										XmlDataItem dataItem = adapter.getAdsMap().get(wrapper.getBannerVideoAd().getKey());
										//if there is a url to send the user to
										if (dataItem != null) {
											if ((dataItem.getPortraitImageUrlAttribute() != null && dataItem.getPortraitImageUrlAttribute().length() > 0) || (dataItem.getImageUrl() != null && dataItem.getImageUrl().length() > 0) || (dataItem.getPortraitImageUrlElement() != null && dataItem.getPortraitImageUrlElement().length() > 0)) {
												if (dataItem.getUrlAttribute() != null && dataItem.getUrlAttribute().length() > 0) {
													Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(dataItem.getUrlAttribute()));
													startActivity(intent);
												} else if (dataItem.getUrlElement() != null && dataItem.getUrlElement().length() > 0) { //then there is a element url that we should use
													Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(dataItem.getUrlElement()));
													startActivity(intent);
												}
											}
										}
									}
								}
							} else if (wrapper.getBanner750x175() != null) {
								if (wrapper.getBanner750x175().getKey() != null && wrapper.getBanner750x175().getKey().length() > 0) {
									if (adapter != null && adapter.getAdsMap() != null) {
										XmlDataItem dataItem = adapter.getAdsMap().get(wrapper.getBanner750x175().getKey());
										//if there is a url to send the user to
										if (dataItem != null) {
											if ((dataItem.getPortraitImageUrlAttribute() != null && dataItem.getPortraitImageUrlAttribute().length() > 0) || (dataItem.getImageUrl() != null && dataItem.getImageUrl().length() > 0) || (dataItem.getPortraitImageUrlElement() != null && dataItem.getPortraitImageUrlElement().length() > 0)) {
												if (dataItem.getUrlAttribute() != null && dataItem.getUrlAttribute().length() > 0) {
													Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(dataItem.getUrlAttribute()));
													startActivity(intent);
												} else if (dataItem.getUrlElement() != null && dataItem.getUrlElement().length() > 0) { //then there is a element url that we should use
													Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(dataItem.getUrlElement()));
													startActivity(intent);
												}
											}
										}
									}
								}
							} else if (wrapper.getBannerContentAd() != null) {
								if (wrapper.getBannerContentAd().getKey() != null && wrapper.getBannerContentAd().getKey().length() > 0) {
									if (adapter != null && adapter.getAdsMap() != null) {
										XmlDataItem dataItem = adapter.getAdsMap().get(wrapper.getBannerContentAd().getKey());
										//if there is a url to send the user to
										if (dataItem != null) {
											// Unlike the two banner branches, the content ad
											// counts only the portrait attribute and the plain
											// image URL as its image.
											if ((dataItem.getPortraitImageUrlAttribute() != null && dataItem.getPortraitImageUrlAttribute().length() > 0) || (dataItem.getImageUrl() != null && dataItem.getImageUrl().length() > 0)) {
												if (dataItem.getUrlAttribute() != null && dataItem.getUrlAttribute().length() > 0) {
													Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(dataItem.getUrlAttribute()));
													startActivity(intent);
												} else if (dataItem.getUrlElement() != null && dataItem.getUrlElement().length() > 0) { //then there is a element url that we should use
													Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(dataItem.getUrlElement()));
													startActivity(intent);
												}
											}
										}
									}
								}

							} else {
								// The index comes from the first of main, simple or author article
								// that is present, and DetailSwipeActivity receives it with the
								// feed key.
								if (wrapper.getMainArticle() != null || wrapper.getSimpleArticle() != null || wrapper.getAuthorArticle() != null) {
									int articleIndex = 0;
									if (wrapper.getMainArticle() != null) {
										articleIndex = wrapper.getMainArticle().getMyCustomArticleIndex();
									} else if (wrapper.getSimpleArticle() != null) {
										articleIndex = wrapper.getSimpleArticle().getMyCustomArticleIndex();
									} else if (wrapper.getAuthorArticle() != null) {
										articleIndex = wrapper.getAuthorArticle().getMyCustomArticleIndex();
									}

									Intent intent = new Intent(parentActivity, DetailSwipeActivity.class);
									intent.putExtra("position", articleIndex);
									intent.putExtra("key", key);
									startActivity(intent);
								} else if (wrapper.getRelatedArticle() != null) {
									if (parentActivity != null && wrapper.getRelatedArticle().getLink() != null && wrapper.getRelatedArticle().getLink().length() > 0) {
										// The related article gets its own key built from its
										// link; its fetch starts before the detail screen opens at
										// position 0 of that key.
										String articleDetailsKey = "ARTICLE_DETAILS_KEY" + wrapper.getRelatedArticle().getLink();
										String feedUrl = Cache.getFirebaseRemoteConfig().getString("ARTICLE_DETAILS_KEY") + wrapper.getRelatedArticle().getLink();

										new JsonFetcher<GeneralArticleWrapper[]>(parentActivity, articleDetailsKey, feedUrl, GeneralArticleWrapper[].class, false).fetch(feedUrl);
										Intent i = new Intent(parentActivity, DetailSwipeActivity.class);
										i.putExtra("position", 0);
										i.putExtra("key", articleDetailsKey);
										i.putExtra("singleArticleId", wrapper.getRelatedArticle().getLink());
										parentActivity.startActivity(i);
									}
								} else if (wrapper.getShow() != null) { //then the item clicked was a show
									if (parentActivity != null && wrapper.getShow().getUrl() != null && wrapper.getShow().getUrl().length() > 0) {
										String url = wrapper.getShow().getUrl();
										// This local key hides the field key and uses the same
										// prefix that refreshItems tests with contains.
										String key = "SHOWS_LIST_KEY" + wrapper.getShow().getUrl();

										JsonBroadcaster<GeneralArticleWrapper[]> broadcaster = new JsonBroadcaster<GeneralArticleWrapper[]>();
										// A fetch starts only when the broadcaster holds no cached
										// response for this show key.
										if (!broadcaster.hasCachedResponse(key)) {
											//fetch it.
											new JsonFetcher<GeneralArticleWrapper[]>(parentActivity, key, url, GeneralArticleWrapper[].class, false).fetch(url);
										}

										Intent intent = new Intent(parentActivity, ArticleListActivity.class);
										intent.putExtra("key", key);
										if (wrapper.getShow().getTitle() != null && wrapper.getShow().getTitle().length() > 0) {
											intent.putExtra("name", wrapper.getShow().getTitle());
										}

										intent.putExtra("show_url", url);
										startActivity(intent);
									}
								}
							}
						}
					}
				}
			};
			recyclerView.getRecycledViewPool().setMaxRecycledViews(PHOTO_ROW, 0);
			recyclerView.getRecycledViewPool().setMaxRecycledViews(SLIDESHOW_ARTICLE_ROW, 0);

			// Built from the formatted rows; the key is passed on to the adapter together with the
			// click handler.
			adapter = new ArticlesRecyclerView(parentActivity, list, parentActivity.getSupportFragmentManager(), onClick, key);
			recyclerView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			// The scroll position captured in onResume is reapplied after the first rebuild, so
			// the refresh on resume does not jump back to the top; a later refresh starts at the top.
			if (recyclerView != null && recyclerView.getLayoutManager() != null && recyclerViewState != null) {
				recyclerView.getLayoutManager().onRestoreInstanceState(recyclerViewState);
				recyclerViewState = null;
			}

			//update saved to preferences
			Utils.putFeedToSharedPref(parentActivity, key, items.toArray(new GeneralArticleWrapper[0]));

		}
	};

	/**
	 * Hides every result view while a load runs; it needs the views set in onCreateView.
	 */
	public void startLoading() {
		progressView.setVisibility(View.VISIBLE);
		recyclerView.setVisibility(View.GONE);
		rootView.findViewById(R.id.errorView).setVisibility(View.GONE);
		rootView.findViewById(R.id.no_results_layout).setVisibility(View.GONE);
		rootView.findViewById(R.id.no_results_favorites).setVisibility(View.GONE);
	}

	/**
	 * Shows the list but leaves the error and empty views as they are.
	 */
	public void stopLoading() {
		progressView.setVisibility(View.GONE);
		recyclerView.setVisibility(View.VISIBLE);
	}

	/**
	 * Storing the term lets later resumes and refreshes repeat the same query; this fetch is keyed
	 * by the literal "SEARCH_KEY", not by the field key.
	 */
	public void startSearch(String search) {
		startLoading();
		searchTerm = search;
		String url = Cache.getFirebaseRemoteConfig().getString("SEARCH_KEY") + Uri.encode(searchTerm);
		new JsonFetcher<GeneralArticleWrapper[]>(parentActivity, "SEARCH_KEY", url, GeneralArticleWrapper[].class, false).fetch(url);
	}

}
