/*
 * Shows an EPUB book's bookmarks as a list and lets the user either add the current page or jump
 * to a saved one. onCreate reads the page, component id, title and bookmark file path from the
 * launching Intent, builds the layout in code, and loads the saved lines into mList, which backs
 * the list adapter. Adding a bookmark appends a tab-separated line to the file and a row to the
 * adapter. Picking an entry stores its position and component in the default shared preferences
 * and closes the activity.
 */
package com.obdetra.epubReader;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdetra.comm.CommMethod;
import com.obdetra.comm.ZipUtils;

import java.io.IOException;
import java.util.ArrayList;

public class Bookmark extends ListActivity implements View.OnClickListener {

	private ZipUtils zip = new ZipUtils();
	private CommMethod commMethod;
	private ArrayList<String[]> mList = new ArrayList<String[]>();
	private BookmarkInformation mBookmarkList = null;

	private String mBmTitle, mBookmarkFile, mCompId;
	private int mNowPos;

	private ListView mListview;
	private RelativeLayout mMainLayer;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		commMethod = new CommMethod(this);

		Intent intent = getIntent();
		mNowPos = intent.getIntExtra("now_page", 0);
		mCompId = intent.getStringExtra("comp_id");
		mBmTitle = intent.getStringExtra("bm_title");
		mBookmarkFile = intent.getStringExtra("bookmarkfile");

		mMainLayer = new RelativeLayout(this);

		LinearLayout addBookMark = new LinearLayout(this);
		// Id 1 lets the list be placed below this row through the RelativeLayout BELOW rule.
		addBookMark.setId(1);
		
		Button btnAdd = new Button(this);
		btnAdd.setText("+ 현재 위치를 새 즐겨찾기에 추가");
	
		addBookMark.addView(btnAdd);

		btnAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stored line format: "<pos>\t<label>\t<component id>"
				String sBookmark = mNowPos + "\t" + mNowPos + " page of "
						+ mBmTitle + "\t" + mCompId;
				zip.fileAppend(sBookmark, mBookmarkFile);
				String[] arrBookmark = { String.valueOf(mNowPos),
						mNowPos + " page of " + mBmTitle, mCompId };
				// The adapter wraps the list loaded in onCreate, so this also grows mList and
				// keeps click positions aligned with the stored entries; ArrayAdapter.add also
				// notifies the list view to redraw.
				mBookmarkList.add(arrBookmark);
			}
		});

		mMainLayer.addView(addBookMark);

		mListview = new ListView(this);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.BELOW, 1);
		// ListActivity needs a ListView with the id android.R.id.list in its content view, and
		// getListView then returns this same view.
		mListview.setId(android.R.id.list);
		mMainLayer.addView(mListview, lp);

		setContentView(mMainLayer);

		mListview = getListView();

		// If reading fails, mList keeps its empty initial list and the screen shows no bookmarks.
		try {
			mList = zip.readLine(mBookmarkFile);
		} catch (IOException e) {
			e.printStackTrace();
		}

		mBookmarkList = new BookmarkInformation(this, 0, mList);
		setListAdapter(mBookmarkList);

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position,
			long id) {

		// Each entry is position, label and component id, the same field order the add button
		// writes; a non-numeric first field makes parseInt throw.
		String[] item = mList.get(position);
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("gotoPos", Integer.parseInt(item[0]));
		editor.putString("gotoComp", item[2]);

		// commit writes the values synchronously before the activity closes.
		editor.commit();
		finish();
	}

	private class BookmarkInformation extends ArrayAdapter<String[]> {
		private ArrayList<String[]> items;

		public BookmarkInformation(Context context, int textViewResourceId,
				ArrayList<String[]> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return true;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Builds a new row on every call without reusing convertView, and shows only the label
			// field.
			String[] item = items.get(position);
			LinearLayout addBookMark = new LinearLayout(Bookmark.this);
			TextView text1 = new TextView(Bookmark.this);
			text1.setText(item[1]);
			addBookMark.addView(text1);
			return addBookMark;
		}
	}

	@Override
	public void onClick(View v) {
	}

}
