package com.mellerel.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 类介绍：登陆返回信息（第一屏）
 * 
 */
public class Platfrom implements Parcelable{
	/**
	 * These defaults hold until a setter or a parcel overwrites them. role_id, loginout_img and
	 * notice_url stay null until set.
	 */
	private String game_id = "0";
	private String private_key = "";
	private String channel = "107";
	private String platfrom_id="1";
	private String parameter="1";
	private String service_name = "";
	private String service_id = "";
	private String role_id;
	private int exist = 0;
	private String loginout_img;
	private String sige_key = "";
	private String pay_key = "";
	private int  isnotice = 0;
	private String notice_url;
	public Platfrom(){
		
	}
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them. A Parcel carries no field
	 * names, so reordering one side alone shifts every later value. loginout_img and role_id come
	 * last on both sides, not in declaration order.
	 */
	private Platfrom(Parcel in){
		game_id = in.readString();
		private_key = in.readString();
		channel = in.readString();
		platfrom_id = in.readString();
		parameter = in.readString();
		service_name = in.readString();
		service_id = in.readString();
		exist = in.readInt();
		sige_key = in.readString();
		pay_key = in.readString();
		isnotice = in.readInt();
		notice_url = in.readString();
		loginout_img = in.readString();
		role_id = in.readString();
	}
	
	/**
	 * Android needs this static CREATOR to rebuild instances from a Parcel.
	 */
	public static final Creator<Platfrom> CREATOR = new Creator<Platfrom>() {
		@Override
		public Platfrom[] newArray(int size) {
			return new Platfrom[size];
		}

		@Override
		public Platfrom createFromParcel(Parcel in) {
			return new Platfrom(in);
		}
	};

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Keep this order in step with the Parcel constructor. Null strings survive the round trip
		// as null.
		dest.writeString(game_id);
		dest.writeString(private_key);
		dest.writeString(channel);
		dest.writeString(platfrom_id);
		dest.writeString(parameter);
		dest.writeString(service_name);
		dest.writeString(service_id);
		dest.writeInt(exist);
		dest.writeString(sige_key);
		dest.writeString(pay_key);
		dest.writeInt(isnotice);
		dest.writeString(notice_url);
		dest.writeString(loginout_img);
		dest.writeString(role_id);
	}

	/**
	 * @return the role_id
	 */
	public String getRole_id() {
		return role_id;
	}

	/**
	 * @param role_id the role_id to set
	 */
	public void setRole_id(String role_id) {
		this.role_id = role_id;
	}
	
	/**
	 * @return the loginout_img
	 */
	public String getLoginout_img() {
		return loginout_img;
	}

	/**
	 * @param loginout_img the loginout_img to set
	 */
	public void setLoginout_img(String loginout_img) {
		this.loginout_img = loginout_img;
	}

	/**
	 * @return the game_id
	 */
	public String getGame_id() {
		return game_id;
	}

	/**
	 * @param game_id the game_id to set
	 */
	public void setGame_id(String game_id) {
		this.game_id = game_id;
	}

	/**
	 * @return the private_key
	 */
	public String getPrivate_key() {
		return private_key;
	}

	/**
	 * @param private_key the private_key to set
	 */
	public void setPrivate_key(String private_key) {
		this.private_key = private_key;
	}

	/**
	 * @return the channel
	 */
	public String getChannel() {
		return channel;
	}

	/**
	 * @param channel the channel to set
	 */
	public void setChannel(String channel) {
		this.channel = channel;
	}

	/**
	 * @return the platfrom_id
	 */
	public String getPlatfrom_id() {
		return platfrom_id;
	}

	/**
	 * @param platfrom_id the platfrom_id to set
	 */
	public void setPlatfrom_id(String platfrom_id) {
		this.platfrom_id = platfrom_id;
	}

	/**
	 * @return the parameter
	 */
	public String getParameter() {
		return parameter;
	}

	/**
	 * @param parameter the parameter to set
	 */
	public void setParameter(String parameter) {
		this.parameter = parameter;
	}

	/**
	 * @return the service_name
	 */
	public String getService_name() {
		return service_name;
	}

	/**
	 * @param service_name the service_name to set
	 */
	public void setService_name(String service_name) {
		this.service_name = service_name;
	}

	/**
	 * @return the service_id
	 */
	public String getService_id() {
		return service_id;
	}

	/**
	 * @param service_id the service_id to set
	 */
	public void setService_id(String service_id) {
		this.service_id = service_id;
	}

	/**
	 * @return the exist
	 */
	public boolean isExist() {
		// Only the value 1 counts as true; 0, 2 or -1 all read as false.
		return (exist == 1 ? true : false);
	}

	/**
	 * @param exist the exist to set
	 */
	public void setExist(int exist) {
		// Stores the raw int that isExist interprets.
		this.exist = exist;
	}

	/**
	 * @return the sige_key
	 */
	public String getSige_key() {
		return sige_key;
	}

	/**
	 * @param sige_key the sige_key to set
	 */
	public void setSige_key(String sige_key) {
		this.sige_key = sige_key;
	}

	/**
	 * @return the pay_key
	 */
	public String getPay_key() {
		return pay_key;
	}

	/**
	 * @param pay_key the pay_key to set
	 */
	public void setPay_key(String pay_key) {
		this.pay_key = pay_key;
	}

	/**
	 * @return the isnotice
	 */
	public boolean isIsnotice() {
		// Same rule as isExist: only 1 yields true.
		return (isnotice == 1 ? true : false);
	}

	/**
	 * @param isnotice the isnotice to set
	 */
	public void setIsnotice(int isnotice) {
		this.isnotice = isnotice;
	}

	/**
	 * @return the notice_url
	 */
	public String getNotice_url() {
		return notice_url;
	}

	/**
	 * @param notice_url the notice_url to set
	 */
	public void setNotice_url(String notice_url) {
		this.notice_url = notice_url;
	}

	
}
