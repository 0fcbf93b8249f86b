/*
 * Lets the user pick a country dialing code from the list in the SDK init data, with a live search
 * box, and reports the choice through the PublicBean callback before closing. allCountryCodes
 * holds the full list, while searchCountryCodes is a separate copy that the adapter displays. The
 * search watcher rebuilds that copy in place and notifies the adapter. Item clicks read from the
 * same copy, so positions match the rows on screen. The dialog shows itself at the end of its
 * constructor, so callers only need to create it.
 */
package com.a.sdk.ui.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.a.sdk.SDK;
import com.a.sdk.bean.CountryCodeBean;
import com.a.sdk.bean.PublicBean;
import com.a.sdk.ui.mypageview.SelectCountryCodeItemLayout;
import com.a.sdk.ui.mypageview.SelectCountryCodeLayout;
import com.a.sdk.ui.view.JJEditText;
import com.a.sdk.ui.view.JJTextWatcher;
import com.a.sdk.ui.view.MyListView;
import com.a.sdk.ui.widget.listviewbase.CommonAdapter;
import com.a.sdk.ui.widget.listviewbase.ViewHolder;

import java.util.LinkedList;
import java.util.List;

public class SelectCountryCodeDialog extends BaseDialog implements View.OnClickListener {
  private SelectCountryCodeLayout mRootView;
  private View mClose;
  private JJEditText searchEditText;
  private MyListView mList;
  private LinkedList<CountryCodeBean> allCountryCodes;
  private LinkedList<CountryCodeBean> searchCountryCodes;
  private PublicBean<CountryCodeBean> mPublicBean;
  private MyListViewAdapter myListViewAdapter;
  private String searchName;

  public SelectCountryCodeDialog(Context context, PublicBean<CountryCodeBean> publicBean) {
    super(context);
    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    mPublicBean = publicBean;
    mRootView = new SelectCountryCodeLayout(context);
    setContentView(mRootView);

    mClose = mRootView.closeImageView;
    searchEditText = mRootView.searchEditText;
    mList = mRootView.myListView;

    mClose.setOnClickListener(this);
    // addAll below needs a non-null collection, so an init bean without a country list makes the
    // constructor throw NullPointerException.
    allCountryCodes = SDK.getInstance().getInitBean().getCountryCode();
    searchCountryCodes = new LinkedList<>();
    // Copying rather than sharing the list keeps the full set intact when the filter clears
    // searchCountryCodes.
    searchCountryCodes.addAll(allCountryCodes);
    myListViewAdapter = new MyListViewAdapter(mContext, SelectCountryCodeItemLayout.class, searchCountryCodes);
    mList.setAdapter(myListViewAdapter);
    mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the filtered list, which is the same list object the adapter holds, so
        // the bean matches the tapped row even after a search.
        CountryCodeBean countryCodeBean = searchCountryCodes.get(position);
        if (mPublicBean != null) {
          mPublicBean.onCallback(countryCodeBean);
        }
        SelectCountryCodeDialog.this.dismiss();
      }
    });

    searchEditText.addTextChangedListener(new JJTextWatcher() {
      @Override
      public void afterTextChanged(Editable s) {
        searchName = s.toString();
        if (!TextUtils.isEmpty(searchName)) {
          searchCountryCodes.clear();
          for (CountryCodeBean bean : allCountryCodes) {
            // A bean matches if its code contains the typed text as-is, or its desc contains it
            // ignoring case; for example, typing "Ab" matches a desc of "cab" but matches a code
            // only if that code literally contains "Ab".
            if (bean.getCode().contains(searchName) || bean.getDesc().toLowerCase().contains(searchName.toLowerCase())) {
              searchCountryCodes.add(bean);
            }
          }
        } else {
          searchCountryCodes.clear();
          searchCountryCodes.addAll(allCountryCodes);
        }
        // The adapter was built on this same list object, so notifying it is enough to redraw the
        // rows.
        myListViewAdapter.notifyDataSetChanged();
      }
    });
    show();
  }


  @Override
  public void onClick(View v) {
    if (v.getId() == mClose.getId()) {
      dismiss();
    }
  }

  /**
   * Each row view is a SelectCountryCodeItemLayout created from the class passed to CommonAdapter;
   * convert writes desc and then name into it, separated by one space.
   */
  public static class MyListViewAdapter extends CommonAdapter<CountryCodeBean> {
    private List<CountryCodeBean> mCountryCodeBeans;

    @Override
    public void convert(ViewHolder holder, CountryCodeBean countryCodeBean, int position) {
      SelectCountryCodeItemLayout i = (SelectCountryCodeItemLayout) holder.getConvertView();
      i.textView.setText(String.format("%s %s", countryCodeBean.getDesc(), countryCodeBean.getName()));
    }

    public MyListViewAdapter(Context mContext, Class<?> itemLayoutClass, List<CountryCodeBean> datas) {
      super(mContext, itemLayoutClass, datas);
      mCountryCodeBeans = datas;
    }
  }


}
