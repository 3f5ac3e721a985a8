/*
 * Renders a sectioned session list: header rows show a title, and session rows show either timing
 * details or big air stats depending on the session's mode, plus a delete checkbox visible only in
 * delete mode. Taps on session rows are debounced and forwarded through onClickSubject unless
 * delete mode is on, and each row's click subscription lives in compositeDisposable until the row
 * is rebound or dispose is called. Delete marks are stored on the list items themselves, which
 * getItemsToDelete reads and getAndRemoveItemsToDelete also strips from the shared list.
 */
package com.zalbevio.wooproject.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.models.Session_adapter;
import com.zalbevio.wooproject.ui.view.adapter.SectionListItem;
import com.zalbevio.wooproject.ui.view.adapter.SessionSectionListItem;
import com.zalbevio.wooproject.utils.PreferenceHelper;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class SessionsSectionListAdapter extends BaseAdapter {

	/**
	 * setStartTime relies on this pattern: it keeps the text after the last space, e.g.
	 * "05-Mar 14:30" gives "14:30".
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM HH:mm", Locale.getDefault());
	private boolean isInDeleteMode;

	/**
	 * Emits the session of a tapped row; callers subscribe through getOnClickSubject.
	 */
	private final PublishSubject<Session_adapter> 	onClickSubject;
	private final CompositeDisposable 			compositeDisposable;
	/**
	 * The list passed to the constructor is held, not copied, so removals here change the caller's
	 * list too.
	 */
	private final ArrayList<SectionListItem>	sectionListItems;

	public SessionsSectionListAdapter(final ArrayList<SectionListItem> sectionListItems){
		this.onClickSubject = PublishSubject.create();
		this.compositeDisposable = new CompositeDisposable();
		this.sectionListItems = sectionListItems;
	}

	@Override
	public int getCount() {
		return sectionListItems.size();
	}

	@Override
	public SectionListItem getItem(final int position) {
		return sectionListItems.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		SectionListItem item = getItem(position);
		// The tag of a bound session row is its click subscription; removing it from the composite
		// also disposes it, so a rebound row stops firing for its old session.
		if (convertView != null && convertView.getTag() instanceof Disposable) {
			compositeDisposable.remove((Disposable) convertView.getTag());
		}

		// A new view is inflated on every call; a recycled one is used only to end its old
		// subscription.
		if (item.isSection()) {
			convertView = inflater.inflate(R.layout.view_header_list_section, parent, false);
			((TextView) convertView.findViewById(R.id.text_title)).setText(item.getTitle());
		}else {
			final SessionSectionListItem sessionSectionListItem = (SessionSectionListItem)item;
			final Session_adapter session = sessionSectionListItem.getSessionAdapter();
			// A nonzero fw_mode picks the layout with date, start time and duration; zero picks
			// the big air layout with jump height and air time.
			if (session.getFw_mode() != 0) {
				convertView = inflater.inflate(R.layout.item_drafted_session_tricks, parent, false);
				populateListItem(convertView, session);
			} else {
				convertView = inflater.inflate(R.layout.item_drafted_session_tricks_kite_big_air, parent, false);
				populateBigAir(convertView, session);
			}

			final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.mywoo_session_checkdelete);
			final LinearLayout checkLayout = (LinearLayout) convertView.findViewById(R.id.checkDeleteLayout);

			checkLayout.setVisibility(isInDeleteMode ? View.VISIBLE : View.GONE);

			// The checked state comes from the item, so marks survive scrolling and rebinding.
			checkBox.setChecked(sessionSectionListItem.isMarkedForDelete());
			checkBox.setOnCheckedChangeListener(((buttonView, isChecked) -> {
				sessionSectionListItem.markForDelete(isChecked);
			}));

			// Each bind adds a subscription that compositeDisposable keeps until the row view is
			// recycled or dispose() is called.
			// Debounce emits only after 500 ms without clicks, so rapid taps give one event, and
			// by default it emits on RxJava's computation scheduler rather than the main thread.
			Disposable clicks = RxView.clicks(convertView).debounce(500, TimeUnit.MILLISECONDS)
					.subscribe(clickEvent -> {
				// Checked when the click arrives, so toggling delete mode takes effect without
				// rebinding.
				if(isInDeleteMode) return;
				onClickSubject.onNext(session);
			});
			compositeDisposable.add(clicks);
			convertView.setTag(clicks);
		}
		return convertView;
	}

	public PublishSubject<Session_adapter> getOnClickSubject() {
		return onClickSubject;
	}

	public void dispose() {
		compositeDisposable.clear();
	}

    /**
     * Only stored; rows show or hide the checkbox when they are next bound.
     */
    public void setDeleteMode(final boolean deleteModeEnabled) {
        this.isInDeleteMode = deleteModeEnabled;
    }

	public boolean hasItemsToDelete() {
		return getItemsToDelete().size() > 0;
	}

	/**
	 * Section headers are never returned, even if every session under them is marked.
	 */
	public ArrayList<SectionListItem> getItemsToDelete() {
    	final ArrayList<SectionListItem> itemsToDelete = new ArrayList<>();
    	for (int i = 0; i < sectionListItems.size(); i++) {
    		final SectionListItem item = sectionListItems.get(i);
    		if (!item.isSection() && item.isMarkedForDelete()) {
    			itemsToDelete.add(item);
			}

		}
    	return itemsToDelete;
	}

	public ArrayList<SectionListItem> getAndRemoveItemsToDelete() {
		final ArrayList<SectionListItem> itemsToDeletePersist = new ArrayList<>();
		final ArrayList<SectionListItem> itemsToDelete = new ArrayList<>();
		// Scans a copy and removes in a second loop, so the shared list is not changed while it is
		// iterated.
		itemsToDelete.addAll(sectionListItems);
		for (SectionListItem item : itemsToDelete) {
			if (!item.isSection() && item.isMarkedForDelete()) {
				itemsToDeletePersist.add(item);
			}
		}

		for (SectionListItem item : itemsToDeletePersist) {
			// remove(Object) drops the first element equal to the item; headers stay even if all
			// their sessions are removed.
			sectionListItems.remove(item);
		}

		return itemsToDeletePersist;
	}

	private void populateListItem(View convertView, Session_adapter session) {

		TextView date = (TextView) convertView.findViewById(R.id.mywoo_session_date);
		TextView startTime = (TextView) convertView.findViewById(R.id.mywoo_session_start_time);
		TextView durationTime = (TextView) convertView.findViewById(R.id.mywoo_session_duration);

		setDate(date, session.getTime());
		setStartTime(startTime, session.getTime());
		setDurationTime(durationTime, session.getDuration());

	}

	private void populateBigAir(View convertView, Session_adapter session) {

		TextView highestJump = (TextView) convertView.findViewById(R.id.mywoo_session_highest_jump);
		TextView maxAirTime = (TextView) convertView.findViewById(R.id.mywoo_session_max_air_time);
		TextView durationTime = (TextView) convertView.findViewById(R.id.mywoo_session_duration);
		TextView date = (TextView) convertView.findViewById(R.id.mywoo_session_date);

		setHeightUSandIntMetricSystem(highestJump, session.getHighestAir());

		// %2.1f gives one decimal, e.g. 3.46 shows as 3.5s.
		maxAirTime.setText(String.format("%2.1fs", session.getMaxAirTime()));

		setDate(date, session.getTime());
		setDurationTime(durationTime, session.getDuration());

	}

	private void setDate(TextView textView,long timestamp){
		Date date = new Date(timestamp*1000L); // *1000 is to convert seconds to milliseconds
		Format format = dateFormat;
		String text = format.format(date);
		textView.setText(text);
	}

	private void setStartTime(TextView textView,long timestamp){
		Date date = new Date(timestamp*1000L); // *1000 is to convert seconds to milliseconds
		Format format = dateFormat;
		String text = format.format(date);
		textView.setText(text.substring(text.lastIndexOf(' ') + 1));

	}

	private void setDurationTime(TextView textView, long duration){

		// Treats duration as seconds: 3725 gives 5 s, then 62 min gives 2 min, then 1 h, shown as
		// 1h 2m; 125 gives 2m 5s because hours is 0.
		long seconds = duration % 60;
		duration /=60;
		long minutes = duration%60;
		duration /=60;
		long hours = duration;

		if (hours<1)
			textView.setText(String.valueOf(minutes) + "m " + String.valueOf(seconds) +"s");
		else
			textView.setText(String.valueOf(hours) + "h " + String.valueOf(minutes) + "m");

	}

	private void setHeightUSandIntMetricSystem(TextView textView, double height){

		// units value 1 selects feet
		if (PreferenceHelper.getUnits()==1){

			// Converts at 3.28 feet per metre, e.g. 2.0 gives 6.56, shown as 6.6ft.
			double height_ft = height * 3.28000;
			textView.setText(String.format("%2.1fft", height_ft));


		}else{
			textView.setText(String.format("%2.1fm",height));
		}

	}
}
