/*
 * Shows a static points explanation page. It sets the toolbar title and fills a single text view
 * from a string resource, passing three heading strings and the theme's primary text color to
 * StringStyleHelper.matcherSearchTitle and displaying what that returns.
 */
package com.gallanex.app.store.presenter.impl.points;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.presenter.ui.base.BaseFragment;
import com.gallanex.app.store.utils.StringStyleHelper;

public class PointsExchangeExpFragment extends BaseFragment{

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        setCenterTitle("积分说明");
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_points_exchange_exp, container, false);
        //获取文字
        CharSequence text = getText(R.string.points_exchange_exp);
        //获取颜色
        int primaryColor = ResourcesCompat.getColor(getResources(), R.color.textColorPrimary, getActivity().getTheme());
        // getActivity() above must be non-null here, so the view can only be built while the
        // fragment is attached. The resource text is flattened with toString, which drops any
        // styling it carried, before the helper applies its own.
        CharSequence matcherSearchTitle = StringStyleHelper.matcherSearchTitle(primaryColor, text.toString(), new String [] { "积分获取条件：", "积分使用规则：","积分有效期：" });

        TextView tv = (TextView) view.findViewById(R.id.tv_points_exp_content);
        tv.setText(matcherSearchTitle);

        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 获取文字
     **/
    private void getTextString(int resText, boolean isTextView) {
        // Logs the same resource three ways for comparison: as styled text from getText, as a
        // plain string, and as that string parsed by Html.fromHtml.
        CharSequence text_getText = getResources().getText(resText);
        String text_getString = getResources().getString(resText);
        Spanned text_getHtml = Html.fromHtml(text_getString);

        Log.d("getTextString", "\n");
        Log.d("getTextString", "\n");
        Log.d("getTextString", "<" + text_getText + "||" + text_getString + "||" + text_getHtml + ">");
    }
}
