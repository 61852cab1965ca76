/*
 * Holds an address string, an expire time, a point count, a prop id, a list of PropInfo objects
 * and a voucher string. Each field is read and written directly by its getter and setter. Nothing
 * here validates the values or relates them to one another.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;
import java.util.List;

public class PropDetailInfo implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private String adress;			//活动位置
	/**
	 * The expire value is stored as a long exactly as given, and this class never compares it with
	 * the current time.
	 */
	private long expire;			//失效时间
	private int point;				//积分
	private int propId;
	private List<PropInfo> props;	//道具详细信息
	private String voucher;			//兑换券完整信息
	
	public String getAdress() {
		return adress;
	}
	public long getExpire() {
		return expire;
	}
	public int getPoint() {
		return point;
	}
	public int getPropId() {
		return propId;
	}
	public List<PropInfo> getProps() {
		return props;
	}
	public String getVoucher() {
		return voucher;
	}
	public void setAdress(String adress) {
		this.adress = adress;
	}
	public void setExpire(long expire) {
		this.expire = expire;
	}
	public void setPoint(int point) {
		this.point = point;
	}
	public void setPropId(int propId) {
		this.propId = propId;
	}
	public void setProps(List<PropInfo> props) {
		this.props = props;
	}
	public void setVoucher(String voucher) {
		this.voucher = voucher;
	}
	
}
