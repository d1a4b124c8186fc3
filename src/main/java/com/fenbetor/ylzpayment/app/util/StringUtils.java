/*
 * Null-and-blank checks, whitespace stripping, grouping into blocks of four characters, and
 * masking of personal data for display. Every isEmpty overload treats null as empty. The overloads
 * accept strings, untyped objects, editable text and two kinds of text views. The three
 * displayByAsterisk variants pass a fixed keep-count to one masking routine, which keeps that many
 * leading and trailing characters.
 */
package com.fenbetor.ylzpayment.app.util;

import android.text.Editable;
import android.text.TextUtils;
import android.widget.TextView;

import com.fenbetor.ylzpayment.app.view.spinner.DropEditTextWithLogin;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
	public static boolean isEmpty(String input) {
		if (null == input || "".equals(input))
		{
			return true;
		}
		return false;
	}

	// 参数类型弱化成 Object
    public static boolean isEmpty(Object obj) {
        // Any non-String, including null, counts as empty.
        if (!(obj instanceof String)) {
            return true;
        }
        final String input = (String)obj;
        if (null == input || "".equals(input))
        {
            return true;
        }
        return false;
    }

	// 针对 Editable 类型的重载
	public static boolean isEmpty(Editable input)
	{
        // The Editable itself must be non-null, since toString is called on it before any check.
        final String str = input.toString();
		if (null == str || "".equals(str))
		{
			return true;
		}
		return false;
	}

	/**
     * @description: 针对TextView的isEmpty
     * @param textView
     * @return
	 */
    public static boolean isEmpty(TextView textView) {
        return textView != null ? TextUtils.isEmpty(textView.getText()) : true;
    }

    /**
     * @description: 增加DropEditTextWithLogin的空判断。
     */
    public static boolean isEmpty(DropEditTextWithLogin dropEditText) {
        return dropEditText != null ? TextUtils.isEmpty(dropEditText.getText()) : true;
    }

	public static String returnNotNull(String source)
	{
		if (source == null)
		{
			return "";
		}else
		{
			return source;
		}
	}

	public static boolean equals(String srcStr, String desStr)
	{

		// Two nulls compare unequal here, unlike Objects.equals.
		if (srcStr == null || desStr == null)
		{
			return false;
		}
		return srcStr.equals(desStr);
	}
	public static String removeSpace(String str){
		String str2=null;
		if (str!=null) {
			str2 = str.replace(" ", "");
		}else{
			str2="";
		}

		return str2;
	}

	/**
	 * 去除CharSequence中的空格，可用于onTextChange.
	 * @param charSeq
	 * @return
	 */
	public static String removeSpace(CharSequence charSeq){
		String str = charSeq != null ? charSeq.toString() : "";
		return str.replace(" ", "");
	}

	/**
	 * 去除所有空格
	 * @param str
	 * @return
	 */
	public static String replaceBlank(String str){
		String des = "";
		// The \s* alternative matches every whitespace run, so tabs and line breaks are removed as
		// well; null or empty input yields an empty string.
		Pattern p = Pattern.compile("\\s*|\t|\r|\n");
		if(str != null && !"".equals(str)){
			Matcher m = p.matcher(str);
			des = m.replaceAll("");
		}
		return des;
	}

	/**
	 * 增加每4位间的空格
	 * @param contract
	 *
	 */
	public static String getSpaceCode(String contract)
	{
		final StringBuilder strs = new  StringBuilder();
		// A space goes before every index that is a positive multiple of four, so "12345678"
		// becomes "1234 5678"; contract must be non-null.
		for (int i = 0; i < contract.length(); i++) {
			if(i > 0 && i % 4 == 0 && i < contract.length())
			{
				strs.append(" ");
			}
			strs.append(contract.substring(i, i + 1));
		}
		return strs.toString();
	}

	public static String displayByAsteriskByName(String info){

		return displayByAsterisk(info,1);
	}

	public static String displayByAsteriskBySbCard(String info){

		return displayByAsterisk(info,3);
	}

	public static String displayByAsteriskByIdNo(String info){

		return displayByAsterisk(info,5);
	}

	/**
	 *
	 * @param content 脱敏的内容
	 * @param start 前面几位长度
	 * @return
	 */
	public static String displayByAsterisk(String content ,int start){
		if (content == null){
			return "";
		}
		StringBuilder sb = new StringBuilder();

		// When the text is too short to keep start characters at both ends, one character is kept
		// at each end if start is above 1 and the length is above 1; otherwise none is kept. With
		// start 5, a 10-character value gives its first character, eight stars and its last
		// character. With start 1, "ab" becomes "**" and "abc" becomes "a*c".
		if (content.length() <= start * 2){

			if (start > 1 && content.length() > 1){

				start = 1;
			}else {

				start = 0;
			}
		}

		sb.append(content.substring(0,start));

		for (int i = 0 ; i < content.length() - start * 2; i ++){

			sb.append("*");
		}

		sb.append(content.substring(content.length() - start,content.length()));

		return sb.toString();
	}



}
