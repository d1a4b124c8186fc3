package com.fenbetor.ylzpayment.app.pojo;

import com.fenbetor.ylzpayment.app.dto.SortModel;

/**
 * 医院，与 SortModel 同一形状(id, name, sortLetters)
 */
public class Hospital extends SortModel {
}
