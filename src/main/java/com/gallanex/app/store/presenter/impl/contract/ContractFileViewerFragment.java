/*
 * Shows a list of file image URLs in a horizontally swiping pager that opens at a chosen page.
 * writeArgs stores the URLs and the start index, and onReadArgs reads them back before the view is
 * built. The title comes from the base fragment's name argument when one was written and is set
 * when the options menu is created.
 */
package com.gallanex.app.store.presenter.impl.contract;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gallanex.app.store.R;
import com.gallanex.app.store.presenter.ui.base.BaseFragment;
import com.gallanex.app.store.widget.pager.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class ContractFileViewerFragment extends BaseFragment {
    private static final String KEY_URLS = "key_urs";
    private static final String KEY_DEF_INDEX = "key_index";


    /**
     * Also stores a name through BaseFragment.writeArgs, which onReadArgs then uses as the title.
     */
    public static void writeArgs(Bundle args, ArrayList<String> urls, int def, String name){
        args.putStringArrayList(KEY_URLS,urls);
        args.putInt(KEY_DEF_INDEX,def);
        BaseFragment.writeArgs(args,name);
    }

    /**
     * Without a name, the title keeps its default text.
     */
    public static void writeArgs(Bundle args, ArrayList<String> urls, int def){
        args.putStringArrayList(KEY_URLS,urls);
        args.putInt(KEY_DEF_INDEX,def);
    }


    private int mDefIndex = 0;
    private List<String> mUrls;
    private PhotoPagerAdapter mPhotoPagerAdapter;
    private String mTitle = "文件详情";

    @Override
    protected void onReadArgs(Bundle args) {
        super.onReadArgs(args);
        // A missing index falls back to page 0.
        mDefIndex = args.getInt(KEY_DEF_INDEX,0);
        mUrls = args.getStringArrayList(KEY_URLS);
        // mName is filled by the base class's onReadArgs, which runs just above; a null keeps the
        // default title.
        if(mName != null) {
            mTitle = mName;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_contract_preview_zoom,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPhotoPagerAdapter = new PhotoPagerAdapter(mUrls);
        final CustomViewPager viewPager = (CustomViewPager)view.findViewById(R.id.view_pager);

        viewPager.setIsVertical(false);
        viewPager.setOffscreenPageLimit(0);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewPager.setAdapter(mPhotoPagerAdapter);
        // The start page is set only after the adapter, so the pager already has pages to move to.
        viewPager.setCurrentItem(mDefIndex);

    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        setCenterTitle(mTitle);
    }

}
