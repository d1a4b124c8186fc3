/*
 * Holds the list of commonly used top-up amounts as strings and prints it through toString.
 */
package com.fenbetor.ylzpayment.home.bean;

import com.fenbetor.ylzpayment.app.bean.BaseBean;

import java.util.List;

/**
 * 充值金额
 * @ClassName: ChargeMoney
 * @Description: 充值金额
 */
public class ChargeMoney extends BaseBean {
	
	/**
	 * Null until set; toString then prints commonlyMoney=null.
	 */
	private List<String> commonlyMoney;

	public List<String> getCommonlyMoney() {
		return commonlyMoney;
	}

	public void setCommonlyMoney(List<String> commonlyMoney) {
		this.commonlyMoney = commonlyMoney;
	}
	
	@Override
	public String toString() {
		return "ChargeMoney [commonlyMoney=" + commonlyMoney + "]";
	}
}
