/*
 * Builds an editable form row: a fixed-width right-aligned label followed by a borderless input
 * that fills the rest of the width. Each constructor stores the dataMap reference, fills missing
 * "label" and "hint" entries through withDefaults and hands the map to setView. The four-argument
 * constructor picks the input class through singleLine: true creates a ClearEditText, false a
 * plain EditText; the three-argument one always gets the plain EditText. A non-empty "pwd" entry
 * switches the input to password text.
 */
package com.fenbetor.ylzpayment.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.ylzpayment.sdk.util.DensityUtil2;
import com.fenbetor.ylzpayment.sdk.view.edittext.ClearEditText;

import java.util.HashMap;

/**
 * 带有标签并可输入文本的TextView
 */
public class LabeledEditRow extends LinearLayout {

    private static String defaultLabel = "其他";
    private static String defaultHint = "其他";
    /**
     * Read by setView, so it must hold its final value before setView runs.
     */
    private boolean singleLine = false;
    private HashMap<String,String> dataMap;

    private TextView labelView;
    private EditText inputField;

    public LabeledEditRow(Context context, HashMap<String, Object> map,HashMap<String,String> dataMap,boolean singleLine) {
        super(context);
        this.dataMap = dataMap;
        map = withDefaults(map);
        // Assigned after withDefaults but before setView, which is the order setView needs.
        this.singleLine = singleLine;
        setView(map);
    }

    public LabeledEditRow(Context context, HashMap<String, Object> map,HashMap<String,String> dataMap) {
        super(context);
        this.dataMap = dataMap;
        map = withDefaults(map);
        // singleLine keeps its initial false value here.
        setView(map);
    }

    /**
     * Missing or null "label" and "hint" entries get the default text. A non-null map is filled in
     * place and returned, and null is replaced by a new map.
     */
    public HashMap<String, Object> withDefaults(HashMap<String, Object> map) {
        if (map != null) {
            if (map.get("hint") == null) map.put("hint", defaultHint);
            if (map.get("label") == null) map.put("label", defaultLabel);
        } else {
            map = new HashMap<String, Object>();
            map.put("hint", defaultHint);
            map.put("label", defaultLabel);
        }
        return map;
    }

    public void setView(HashMap<String, Object> map){
        LinearLayout.LayoutParams rllp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil2.dip2px(getContext(),50));
        this.setLayoutParams(rllp);
        this.setBackgroundColor(Color.parseColor("#ffffff"));
        this.setGravity(Gravity.CENTER);
        this.setOrientation(LinearLayout.HORIZONTAL);

        labelView = new TextView(getContext());
        LinearLayout.LayoutParams lLparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lLparams.width = DensityUtil2.dip2px(getContext(), 100);
        labelView.setLayoutParams(lLparams);
        labelView.setGravity(Gravity.RIGHT);
        labelView.setPadding(0, 0, DensityUtil2.dip2px(getContext(), 10), 0);
        labelView.setTextColor(Color.parseColor("#000000"));
        labelView.setTextSize(15);
        labelView.setText((String) map.get("label"));

        if (singleLine){
            inputField = new ClearEditText(getContext());
        }else {
            inputField = new EditText(getContext());
        }

        LinearLayout.LayoutParams eLparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        eLparams.width = 0;
        eLparams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        eLparams.weight = 1;
        // Right margin keeps the typed text off the row's right edge.
        eLparams.rightMargin = DensityUtil2.dip2px(getContext(), 10);
        inputField.setLayoutParams(eLparams);
        inputField.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        inputField.setHint((String) map.get("hint"));
        inputField.setTextColor(Color.parseColor("#000000"));
        inputField.setTextSize(15);
        // Zero padding and a null background drop the input's default background and insets so it
        // sits flush beside the label.
        inputField.setPadding(0,0,0,0);
        inputField.setBackgroundDrawable(null);

        // Any non-null value other than the empty string, even "false", turns on password masking.
        // The value is compared as an Object, so a non-String value counts too.
        if (map.get("pwd") != null && !"".equals(map.get("pwd"))){
            inputField.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        this.addView(labelView);
        this.addView(inputField);
    }

    public HashMap<String, String> getMap() {
        return dataMap;
    }

    public void setItemOnclick(OnClickListener listener){
        this.setOnClickListener(listener);
    }
    /**
     * Returns the same field as getEditText.
     */
    public EditText getiEditTextView(){
        return inputField;
    }
    public String getItemText() {
        return inputField.getText().toString();
    }

    public TextView getTextView() {
        return labelView;
    }

    public EditText getEditText() {
        return inputField;
    }

    /**
     * Replaces the whole input type, including any password type set from "pwd".
     */
    public void setInputType(int inputType){
        if (inputField != null)
            inputField.setInputType(inputType);
    }

}
