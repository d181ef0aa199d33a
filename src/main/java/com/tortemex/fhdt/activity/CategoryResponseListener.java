/*
 * Handles the category-list reply for AddSubscribeActivity. An empty body or a code of 0 shows a
 * message. Any other code parses the data string into categories, puts them in place of the
 * activity's list, refreshes the category adapter and requests the first category's programs.
 */
package com.tortemex.fhdt.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.tortemex.fhdt.R;
import com.tortemex.fhdt.entity.Categorys;
import com.tortemex.fhdt.util.ResponseParser;

import java.util.List;

import org.json.JSONObject;

class CategoryResponseListener implements Response.Listener<String> {

    final AddSubscribeActivity activity;

    CategoryResponseListener(AddSubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        // A null or empty body is reported as a request error before any JSON parsing.
        if (TextUtils.isEmpty(response)) {
            activity.showMessage(activity.getString(R.string.request_error));
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            // code表示成功与否状态。是int型,0表示调用接口失败,其他表示调用成功
            int code = json.getInt("code");
            if (code == 0) {
                // 调用接口失败,这时data是错误信息,是String类型(缺少某些参数等等)
                String errorMessage = json.getString("data");
                activity.showMessage(errorMessage);
            } else {
                // 调用成功,data就是分类列表
                String data = json.getString("data");
                // 解析分类列表
                List<Categorys> categoryList = ResponseParser.getInstance().parseCategories(data);
                // An empty parsed list leaves the existing categories and adapter as they were and
                // loads no programs.
                if (categoryList.size() > 0) {
                    // Clearing and then adding keeps the same list instance that CategoryAdapter
                    // reads, so notifyDataSetChanged sees the new contents.
                    activity.categories.clear();
                    activity.categories.addAll(categoryList);
                    activity.categoryAdapter.notifyDataSetChanged();
                    // 成功后自动下载第一个分类的节目列表
                    activity.loadCategoryPrograms(categoryList.get(0).getID());
                }
            }
        } catch (Exception e) {
            // Malformed JSON, or a missing code or data key, is only logged, and the user sees no
            // message.
            e.printStackTrace();
        }
    }
}
