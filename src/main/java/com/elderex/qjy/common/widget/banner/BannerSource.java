/*
 * Implemented by BannerAdapter; both methods work in data items, not pager pages.
 */
package com.elderex.qjy.common.widget.banner;

public interface BannerSource {
	int getItemCount();//item的数量
	int getRealPosition(int position);//页面位置转换为数据索引
}
