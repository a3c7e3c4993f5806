/*
 * Custom dislike dialog for the SDK's express ads. It lists each filter word the ad offers as a
 * row in the SDK's list view, and after closing it reports the chosen word to a listener. Nested
 * options are flattened in the constructor so every choice is a single row. getLayoutId and
 * getTTDislikeListViewIds tell the SDK base class which layout and list to use, and onCreate binds
 * the adapter to that list.
 */
package com.welrolin.reloi.editor.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.dislike.TTDislikeListView;
import com.welrolin.reloi.editor.R;

import java.util.ArrayList;
import java.util.List;

public class DislikeDialog extends TTDislikeDialogAbstract {
    final List<FilterWord> filterWords;
    final PersonalizationPrompt personalizationPrompt;
    final DislikeInfo dislikeInfo;

    public DislikeDialog(Context context, DislikeInfo info) {
        super(context);
        this.dislikeInfo = info;
        // info is dereferenced here, so it must be non-null; AdManager builds this dialog only
        // when the info has filter words.
        this.filterWords = flattenFilterWords(info.getFilterWords());
        this.personalizationPrompt = info.getPersonalizationPrompt();
    }

    /**
     * Recurses into second-level options and keeps only leaf words, in order: word A with options
     * B and C, followed by D, gives B, C, D. A null list gives an empty list.
     */
    final private List<FilterWord> flattenFilterWords(List<FilterWord> originWords) {
        List<FilterWord> res = new ArrayList<>();
        if (originWords != null) {
            for (FilterWord word : originWords) {
                if (word.hasSecondOptions()) {
                    res.addAll(flattenFilterWords(word.getOptions()));
                } else {
                    res.add(word);
                }
            }
        }
        return res;
    }

    class FilterWordAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // filterWords comes from flattenFilterWords, which returns a list even for null input.
            return filterWords == null ? 0 : filterWords.size();
        }

        @Override
        public Object getItem(int position) {
            return filterWords == null ? null : filterWords.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FilterWord filterWord = (FilterWord) getItem(position);
            // Each call builds a new TextView without using convertView. Rows are centered black
            // text with 40px padding on every side.
            TextView tv = new TextView(getContext());
            tv.setPadding(40, 40, 40, 40);
            tv.setTextColor(Color.BLACK);
            tv.setGravity(Gravity.CENTER);

            tv.setText(filterWord.getName());
            return tv;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.login_dialog_dislike;
    }
    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }
    @Override
    public int[] getTTDislikeListViewIds() {
        return new int[]{R.id.lv_dislike_custom};
    }

    private FilterWordListener listener;
    public interface FilterWordListener {
        void onSelected(FilterWord filterWord);
    }

    public void setListener(FilterWordListener listener) {
        this.listener = listener;
    }

    /**
     * Dismisses before reporting. The item lookup is wrapped so that any failure passes null to
     * the listener instead of throwing.
     */
    private void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
        if (listener != null) {
            FilterWord filterWord = null;
            try {
                filterWord = (FilterWord) parent.getAdapter().getItem(position);
            } catch (Throwable ignored) {}
            listener.onSelected(filterWord);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same id that getTTDislikeListViewIds reports, so the SDK and this method work on the
        // same list.
        TTDislikeListView listView = (TTDislikeListView) findViewById(R.id.lv_dislike_custom);
        listView.setAdapter(new FilterWordAdapter());
        listView.setOnItemClickListener(this::onItemClicked);
    }
}
