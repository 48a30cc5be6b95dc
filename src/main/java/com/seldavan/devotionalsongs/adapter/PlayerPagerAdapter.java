/*
 * Feeds a two-page pager in which each page is a LyricsFragment. The adapter passes only the page
 * index in the fragment's arguments. The fragment looks up the song at Constants.SONG_NUMBER in
 * Constants.listsongs when it builds its view, and shows one language of that song's lyrics as
 * white 18sp text inside a ScrollView. So a page always shows whichever song is current when it is
 * recreated.
 */
package com.seldavan.devotionalsongs.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.seldavan.devotionalsongs.model.Songs;
import com.seldavan.devotionalsongs.util.Constants;

/**
 * The player's pages: the current song's Tamil lyrics, then its English lyrics. Pages are made
 * anew on notifyDataSetChanged, so they follow a change of song.
 */
public class PlayerPagerAdapter extends FragmentStatePagerAdapter {

    public PlayerPagerAdapter(FragmentManager fm) {
        // Only the page on screen reaches the resumed state; the neighbouring page is created but
        // held at a lower lifecycle state.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        LyricsFragment fragment = new LyricsFragment();
        Bundle args = new Bundle();
        args.putInt("page", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return 2;
    }

    public static class LyricsFragment extends Fragment {
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // SONG_NUMBER must be a valid index into listsongs when the view is built, or this get
            // throws.
            Songs song = Constants.listsongs.get(Constants.SONG_NUMBER);
            TextView lyrics = new TextView(getContext());
            lyrics.setPadding(32, 32, 32, 32);
            lyrics.setTextColor(0xFFFFFFFF);
            lyrics.setTextSize(18);
            // Page 0 shows the Tamil lyrics; every other index, here only 1, shows the English
            // lyrics.
            lyrics.setText(getArguments().getInt("page") == 0 ? song.getTamil_lyrics() : song.getEnglish_lyrics());
            ScrollView scroll = new ScrollView(getContext());
            scroll.addView(lyrics);
            return scroll;
        }
    }
}
