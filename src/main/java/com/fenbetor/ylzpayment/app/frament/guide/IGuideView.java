/*
 * Defines the calls a presenter can make on a hospital guide screen: switching between the
 * hospital list and a web page, restyling or clearing the search box, toggling the keyboard and
 * progress dialog, and filling or filtering the list.
 */
package com.fenbetor.ylzpayment.app.frament.guide;

import com.fenbetor.ylzpayment.app.bean.guide.GuideHospital;
import com.fenbetor.ylzpayment.app.bean.guide.GuideHospitalPro;

import java.util.Map;

/**
 * 医院指南視圖接口
 */
public interface IGuideView {

    void resetEditText();

    void changeEditBg(boolean isInitView);

    boolean urlIsLoaded();

    void showDialog();

    void closeDialog();

    void initLoadData(GuideHospitalPro entity);

    void showListView();

    void showWebView(String url, Map params);

    void showMapSelectView(GuideHospital item);

    void closeIME();

    void showIME();


    void showAllData();

    void showDataByKey(String key);

    void showToast(String message);
}
