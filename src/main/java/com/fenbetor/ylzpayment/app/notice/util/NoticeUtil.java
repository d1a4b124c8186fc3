/*
 * Tracks which notices the current user has read by keeping their ids as one comma-separated
 * string under a per-user preference key. setNoticeReadMsg marks every notice in a list from that
 * set, and read adds one id and writes the set back. Both rebuild the set through getReadIds on
 * each call, so nothing is cached between calls.
 */
package com.fenbetor.ylzpayment.app.notice.util;

import com.fenbetor.ylzpayment.app.bean.home.Notice;
import com.fenbetor.ylzpayment.app.util.PreUtil;
import com.fenbetor.ylzpayment.app.util.SharedPreferencesUtil;
import com.fenbetor.ylzpayment.app.util.StringUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 公告已读状态:已读公告的编号按用户保存在本地
 */
public class NoticeUtil {

	/** 已读公告编号(以","分隔)的存储键 */
	private static final String KEY_READ_NOTICE = "notice.readIds";

	/**
	 * 按本地记录设置公告的已读状态
	 */
	public static void setNoticeReadMsg(List<Notice> notices) {
		if (notices == null) {
			return;
		}
		Set<String> readIds = getReadIds();
		for (Notice notice : notices) {
			if (notice != null) {
				// Each notice's flag is set either way, so a notice whose id is not stored is
				// reset to unread.
				notice.setRead(readIds.contains(notice.getNoticeId()));
			}
		}
	}

	/**
	 * 标记为已读并保存
	 */
	public static void read(Notice notice) {
		if (notice == null) {
			return;
		}
		notice.setRead(true);
		// A notice with no id is still shown as read in memory but is not stored, so the flag is
		// lost on the next setNoticeReadMsg.
		if (StringUtils.isEmpty(notice.getNoticeId())) {
			return;
		}
		Set<String> readIds = getReadIds();
		// add returns false for an id already stored, which skips writing an unchanged string.
		if (readIds.add(notice.getNoticeId())) {
			StringBuilder sb = new StringBuilder();
			// HashSet order is not fixed, so the stored order of ids may differ from one write to
			// the next.
			for (String id : readIds) {
				if (sb.length() > 0) {
					sb.append(',');
				}
				sb.append(id);
			}
			PreUtil.addParamByUser(SharedPreferencesUtil.getInstance(), KEY_READ_NOTICE, sb.toString());
		}
	}

	private static Set<String> getReadIds() {
		String ids = PreUtil.getParamByUser(SharedPreferencesUtil.getInstance(), KEY_READ_NOTICE);
		Set<String> set = new HashSet<String>();
		if (!StringUtils.isEmpty(ids)) {
			set.addAll(Arrays.asList(ids.split(",")));
		}
		return set;
	}
}
