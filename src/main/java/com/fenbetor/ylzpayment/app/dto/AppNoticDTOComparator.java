/*
 * Orders notices by the read string ascending, then by release time string descending; for either
 * key, a notice whose value is null sorts after one that has a value.
 */
package com.fenbetor.ylzpayment.app.dto;

import java.util.Comparator;

public class AppNoticDTOComparator implements Comparator<AppNoticeDTO> {

    @Override
    public int compare(AppNoticeDTO recipeInfo, AppNoticeDTO recipeInfo2) {
        int flag = 0;
        if(recipeInfo.getRead() != null && recipeInfo2.getRead() != null){
            flag = recipeInfo.getRead().compareTo(recipeInfo2.getRead());
        }else if(recipeInfo.getRead() != null || recipeInfo2.getRead() != null){
            flag = recipeInfo.getRead() == null ? 1 : -1;
        }
        // This branch is reached only when read ties. The arguments are swapped so greater strings
        // come first, e.g. "b" sorts before "a".
        if(flag==0 && recipeInfo2.getReleaseTime() != null && recipeInfo.getReleaseTime() != null){
            return recipeInfo2.getReleaseTime().compareTo(recipeInfo.getReleaseTime());
        }else if(flag==0 && (recipeInfo.getReleaseTime() != null || recipeInfo2.getReleaseTime() != null)){
            return recipeInfo.getReleaseTime() == null ? 1 : -1;
        }else{
            return flag;
        }
    }
}
