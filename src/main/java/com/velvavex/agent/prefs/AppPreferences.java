/*
 * Keeps the app's settings in one SharedPreferences file, reached through a singleton that each
 * process creates lazily. Nearly every method is a typed get or set on one fixed key. Each setter
 * opens a fresh editor and commits at once, and each getter supplies its own default for a missing
 * key. Many later accessors are second names for keys written elsewhere in the class (id, index,
 * PType, Xinshou, bofangye, adater, gong, gonggong, wuguangbo, typeAll), so a write through one
 * name changes what the other reads. Lists and maps are stored as Gson JSON and parsed again on
 * every read, while the login password stays in a field.
 */
package com.velvavex.agent.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.entity.ChatConsultListEntity;
import com.velvavex.agent.entity.PlayerEntity;
import com.velvavex.agent.entity.SplashConfigInfoEntity;
import com.velvavex.agent.util.PhoneInfoUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every value except the password field lives in the preferences file, so instances in different
 * processes share values only through that file.
 */
public class AppPreferences {
	public static final int STATE_IDLE = 0;
	public static final int STATE_ACTIVE = 1;
	public static final int STATE_DONE = 2;

	public static final int FLAG_OFF = 0;
	public static final int FLAG_ON = 1;

	/**
	 * Opened once in the constructor and used by every accessor; all keys below live in this
	 * single file.
	 */
	private SharedPreferences prefs;
	private static volatile AppPreferences instance = null;
	/**
	 * Each getter falls back to its default when a key is missing, so a different file name would
	 * make every stored value read as its default.
	 */
	private static String prefsName = "ibaobei_setting";

	static public String sessionKey = "";
	static public String sessionToken = "";

	// 登录密码 (setCode / setPasswordInput): kept in memory only, never in the preferences file
	private String code = "";

	/**
	 * Runs at most once per process, from getInstance, and opens the file with the context
	 * returned by BaseApplication.getAppContext().
	 */
	private AppPreferences() {
		Context context = BaseApplication.getAppContext();
		// MODE_MULTI_PROCESS exists only from API 11, hence the version test; MODE_PRIVATE is 0,
		// so the sum equals that flag alone and the file stays private to the app in both
		// branches.
		if (Build.VERSION.SDK_INT > 10) {
			prefs = context.getSharedPreferences(prefsName,
					Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS);
		} else {
			prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		}
	}

	/**
	 * 获取单例对象（该对象不可为null）
	 */
	public static AppPreferences getInstance() {
		// 单例持有
		if (null == instance) {
			// Double-checked locking: the outer null test skips the lock once the instance exists,
			// the inner test inside the lock stops two racing threads from each building one, and
			// the volatile field lets other threads see a fully constructed object.
			synchronized (AppPreferences.class) {
				if (null == instance) {
					instance = new AppPreferences();
				}
			}
		}
		return instance;
	}

	/**
	 * This method and the next two return fixed numbers and never touch the preferences file, so
	 * no stored value can change them.
	 */
	public int getDefaultPageIndex() {
		return 1;
	}

	public int getDefaultTabIndex() {
		return 0;
	}

	public int getDefaultLimit() {
		return 7;
	}

	/**
	 * Each setter has this shape: a new editor, one put, and commit(), which writes synchronously
	 * on the calling thread before it returns, so a getter called right after sees the new value.
	 */
	public void setTid(String tid) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("Tid", tid);
		editor.commit();
	}

	public String getTid() {
		// Returns an empty string, not null, when unset; the key Tid is separate from the key TTid
		// used by setTtId.
		return prefs.getString("Tid", "");
	}

	public void setTakePhotoPath(String path) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("takePhotoPath", path);
		editor.commit();
	}

	public String getTakePhotoPath() {
		return prefs.getString("takePhotoPath", "");
	}

	public void setTakeBaoDanPhotoPath(String path) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("takeBaoDanPhotoPath", path);
		editor.commit();
	}

	public String getTakeBaoDanPhotoPath() {
		return prefs.getString("takeBaoDanPhotoPath", "");
	}

	/**
	 * 保存当前app的版本
	 */
	public void saveAppVersion() {
		SharedPreferences.Editor editor = prefs.edit();
		// Stores the version name from PhoneInfoUtils under the key that isVersionChanged compares
		// against, so isVersionChanged must run before this save if it is to report an upgrade.
		editor.putString("version", PhoneInfoUtils.getVersionName());
		editor.commit();
	}

	public void setRectangle(String rectangle) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("rectangle", rectangle);
		editor.commit();
	}

	public String getRectangle() {
		return prefs.getString("rectangle", "");
	}

	/**
	 * Takes a boxed Integer that putInt unboxes, so a null argument throws NullPointerException
	 * before anything is written; the same holds for every other Integer or Boolean setter here.
	 */
	public void setTis(Integer tis) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("tis", tis);
		editor.commit();
	}

	public Integer getTis() {
		return prefs.getInt("tis", 0);
	}

	public void setDate(String date) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("date", date);
		editor.commit();
	}

	public String getDate() {
		return prefs.getString("date", "");
	}

	/**
	 * The index key is also written by setAudioIndex and setSelectedIndex and read by
	 * getAudioIndex, so all of these share one value.
	 */
	public void setIndex(Integer index) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("index", index);
		editor.commit();
	}

	public Integer getIndex() {
		return prefs.getInt("index", 0);
	}

	public void setTitle(String title) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("title", title);
		editor.commit();
	}

	public String getTitle() {
		return prefs.getString("title", "");
	}

	/**
	 * The adater key is also written by setSingleAudioFlag and read by getSingleAudioFlag and
	 * getPlaylistMode, so writing any of them changes what the others return.
	 */
	public void setAdater(int adater) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("adater", adater);
		editor.commit();
	}

	public int getAdater() {
		return prefs.getInt("adater", 0);
	}

	/**
	 * The id key is shared with setAudioId and getAudioId, so a write through either name replaces
	 * the value the other reads.
	 */
	public void setId(int id) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("id", id);
		editor.commit();
	}

	public int getId() {
		return prefs.getInt("id", 0);
	}

	/**
	 * No getRoleId exists; the value is read back through getRole, which reads the same roleId
	 * key.
	 */
	public void setRoleId(int roleId) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("roleId", roleId);
		editor.commit();
	}

	public void setTab(int tab) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("tab", tab);
		editor.commit();
	}

	public int getPosition() {
		return prefs.getInt("Position", 0);
	}

	public void setPosition(int position) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("Position", position);
		editor.commit();
	}

	public int getStop() {
		return prefs.getInt("stop", 0);
	}

	public void setStop(int stop) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("stop", stop);
		editor.commit();
	}

	public int getFavor() {
		return prefs.getInt("favor", 0);
	}

	public void setFavor(int favor) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("favor", favor);
		editor.commit();
	}

	/**
	 * Preference keys are case-sensitive, so the String key PHone is separate from the int key
	 * phone used by setPhone, and the two never overwrite each other.
	 */
	public void setPHone(String PHone) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("PHone", PHone);
		editor.commit();
	}

	public String getPHone() {
		return prefs.getString("PHone", "");
	}

	public void setPayUrl(String payUrl) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("PayUrl", payUrl);
		editor.commit();
	}

	public String getPayUrl() {
		return prefs.getString("PayUrl", "");
	}

	public void setOrderId(String orderId) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("orderId", orderId);
		editor.commit();
	}

	public String getOrderId() {
		return prefs.getString("orderId", "");
	}

	/**
	 * Key TTid, separate from the Tid key behind setTid and getTid.
	 */
	public void setTtId(String ttId) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("TTid", ttId);
		editor.commit();
	}

	public String getTtId() {
		return prefs.getString("TTid", "");
	}

	public void setUrl(String Url) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("url", Url);
		editor.commit();
	}

	public String getUrl() {
		return prefs.getString("url", "");
	}

	public void setApplyId(String applyId) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("apply_id", applyId);
		editor.commit();
	}

	public String getApplyId() {
		return prefs.getString("apply_id", "");
	}

	public void setShow(boolean isShow) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("isShow", isShow);
		editor.commit();
	}

	public boolean getShow() {
		return prefs.getBoolean("isShow", false);
	}

	public void setExistence(boolean isExistence) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("isExistence", isExistence);
		editor.commit();
	}

	public boolean getExistence() {
		return prefs.getBoolean("isExistence", false);
	}

	public void setFirstEnterApp(boolean isFirstEnterApp) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("isFirstEnterApp", isFirstEnterApp);
		editor.commit();
	}

	public boolean isFirstEnterApp() {
		// Defaults to true, so a fresh install reports a first launch until
		// setFirstEnterApp(false) has been committed.
		return prefs.getBoolean("isFirstEnterApp", true);
	}

	public void setXiaoxi(Boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("xiaoxi", value);
		editor.commit();
	}

	public Boolean getXiaoxi() {
		// Defaults to true when never set; getBoolean returns a primitive that is boxed here, so
		// this getter never returns null.
		return prefs.getBoolean("xiaoxi", true);
	}

	public void setSpecialName(String specialName) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("specialName", specialName);
		editor.commit();
	}

	public String getSpecialName() {
		return prefs.getString("specialName", "");
	}

	public void setAllocationName(String allocationName) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("allocationName", allocationName);
		editor.commit();
	}

	public String getAllocationName() {
		return prefs.getString("allocationName", "");
	}

	/**
	 * The gonggong key is also written by setPlayPosition.
	 */
	public void setGonggong(int gonggong) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("gonggong", gonggong);
		editor.commit();
	}

	public int getGonggong() {
		return prefs.getInt("gonggong", 0);
	}

	/**
	 * Writes the key policy_id, separate from the policyId key behind setPolicyId and getPolicyId,
	 * so the two can hold different values.
	 */
	public void setPolicyNumber(String policyNumber) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("policy_id", policyNumber);
		editor.commit();
	}

	public String getPolicyNumber() {
		return prefs.getString("policy_id", "");
	}

	public void setAid(String Aid) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("Aid", Aid);
		editor.commit();
	}

	public String getAid() {
		return prefs.getString("Aid", "");
	}

	public void setOone(int one) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("one", one);
		editor.commit();
	}

	public void setGuardianUserId(String userId) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("guardian_userId", userId);
		editor.commit();
	}

	public String getGuardianUserId() {
		return prefs.getString("guardian_userId", "");
	}

	public void setDistinctId(String distinctId) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("distinct_id", distinctId);
		editor.commit();
	}

	public String getDistinctId() {
		return prefs.getString("distinct_id", "");
	}

	public void setInteractionCase(String interaction_case) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("interaction_case", interaction_case);
		editor.commit();
	}

	public String getInteractionCase() {
		return prefs.getString("interaction_case", "");
	}

	public Integer getTwoIndex() {
		return prefs.getInt("twoIndex", 0);
	}

	public void setTwoIndex(Integer twoIndex) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("twoIndex", twoIndex);
		editor.commit();
	}

	/**
	 * The bofangye key is also written by setPlayerStartFlag and setDetailOpenedFlag and read by
	 * getPlayerFlag; the last write through any of them wins.
	 */
	public void setBofangye(int bofangye) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("bofangye", bofangye);
		editor.commit();
	}

	public int getBofangye() {
		return prefs.getInt("bofangye", 0);
	}

	public void setBao(Integer bao) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("bao", bao);
		editor.commit();
	}

	public Integer getBao() {
		return prefs.getInt("bao", 0);
	}

	public void setPlayerId(int playerId) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("playerid", playerId);
		editor.commit();
	}

	public int getPlayerId() {
		return prefs.getInt("playerid", 0);
	}

	public void setPlayerIndex(int index) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("playerindex", index);
		editor.commit();
	}

	public int getPlayerIndex() {
		return prefs.getInt("playerindex", 0);
	}

	public void setPlayerTitle(String playertitle) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("playertitle", playertitle);
		editor.commit();
	}

	public String getPlayerTitle() {
		return prefs.getString("playertitle", "");
	}

	public void setPlayerUrl(String playerurl) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("playerurl", playerurl);
		editor.commit();
	}

	public String getPlayerUrl() {
		return prefs.getString("playerurl", "");
	}

	public void setUuid(String uuid) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("uuid", uuid);
		editor.commit();
	}

	public String getUuid() {
		return prefs.getString("uuid", "");
	}

	public void setOrderType(String OrderType) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("orderType", OrderType);
		editor.commit();
	}

	public String getOrderType() {
		return prefs.getString("orderType", "");
	}

	/**
	 * The gong key is also written by setAudioPlayFlag and read by getFloatWindowHidden.
	 */
	public void setGong(int gong) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("gong", gong);
		editor.commit();
	}

	public int getGong() {
		return prefs.getInt("gong", 0);
	}

	public void setJiaShou(int jiaShou) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("JiaShou", jiaShou);
		editor.commit();
	}

	public int getJiaShou() {
		// Returns 20000 when the key was never written, unlike most int getters here, which return
		// 0.
		return prefs.getInt("JiaShou", 20000);
	}

	public void setGeShou(int geShou) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("geShou", geShou);
		editor.commit();
	}

	public int getGeShou() {
		return prefs.getInt("geShou", 0);
	}

	/**
	 * Key numnew; setNewNum writes the different key newnum, so the two counters are independent.
	 */
	public void setNumNew(int num) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("numnew", num);
		editor.commit();
	}

	public void setDelete(int delete) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("delete", delete);
		editor.commit();
	}

	public int getDelete() {
		return prefs.getInt("delete", 0);
	}

	public int getNumNew() {
		return prefs.getInt("numnew", 0);
	}

	public void setNewNum(int num) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("newnum", num);
		editor.commit();
	}

	public int getNewNum() {
		return prefs.getInt("newnum", 0);
	}

	/**
	 * Key num is lower case; setNumCapital writes the separate key NUm.
	 */
	public void setNum(int num) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("num", num);
		editor.commit();
	}

	public int getNum() {
		return prefs.getInt("num", 0);
	}

	public void setYingsi(int yingsi) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("yingsi", yingsi);
		editor.commit();
	}

	public int getYingsi() {
		return prefs.getInt("yingsi", 0);
	}

	/**
	 * The wuguangbo key is also written by setAudioDetailFlag.
	 */
	public void setWuguangbo(Integer wuguangbo) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("wuguangbo", wuguangbo);
		editor.commit();
	}

	public Integer getWuguangbo() {
		return prefs.getInt("wuguangbo", 0);
	}

	public void setNumCapital(int Num) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("NUm", Num);
		editor.commit();
	}

	public int getNumCapital() {
		// Defaults to -1 rather than 0, so a stored 0 differs from a value that was never written;
		// getToday does the same.
		return prefs.getInt("NUm", -1);
	}

	public void setToday(int today) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("today", today);
		editor.commit();
	}

	public int getToday() {
		return prefs.getInt("today", -1);
	}

	public void setThemeId(int themeId) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("themeid", themeId);
		editor.commit();
	}

	public int getThemeId() {
		return prefs.getInt("themeid", 0);
	}

	/**
	 * The typeAll key is also written by setPlayState and read by getPlayState.
	 */
	public void setTypeAll(int typeAll) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("typeAll", typeAll);
		editor.commit();
	}

	public int getTypeAll() {
		return prefs.getInt("typeAll", 0);
	}

	/**
	 * The Xinshou key is also written by setFreshUser, so getXinshou returns whichever was written
	 * last.
	 */
	public void setXinshou(int xinshou) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("Xinshou", xinshou);
		editor.commit();
	}

	public int getXinshou() {
		return prefs.getInt("Xinshou", 0);
	}

	public void setAliResult(int aliResult) {
		SharedPreferences.Editor editor = prefs.edit();
		// The key is spelled AliRusult; a changed spelling would make already stored values read
		// as the default 5.
		editor.putInt("AliRusult", aliResult);
		editor.commit();
	}

	public int getAliResult() {
		return prefs.getInt("AliRusult", 5);
	}

	public void setWxResult(int wxResult) {
		SharedPreferences.Editor editor = prefs.edit();
		// The key is spelled wxRusult, and its default is also 5 when unset.
		editor.putInt("wxRusult", wxResult);
		editor.commit();
	}

	public int getWxResult() {
		return prefs.getInt("wxRusult", 5);
	}

	public void setWxPrice(String price) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("wxprice", price);
		editor.commit();
	}

	public String getWxPrice() {
		return prefs.getString("wxprice", "");
	}

	/**
	 * Stored as a float, so only about seven significant digits survive; setWxPrice keeps a price
	 * as text under its own key.
	 */
	public void setPrice(float price) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putFloat("price", price);
		editor.commit();
	}

	public float getPrice() {
		return prefs.getFloat("price", 0.0f);
	}

	public void setProductId(String id) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("productId", id);
		editor.commit();
	}

	public String getProductId() {
		return prefs.getString("productId", "");
	}

	public void setChannel(String channel) {
		SharedPreferences.Editor editor = prefs.edit();
		// The key is the literal string getChannel, which both accessors must keep using.
		editor.putString("getChannel", channel);
		editor.commit();
	}

	public String getChannel() {
		return prefs.getString("getChannel", "");
	}

	public void setPayFinish(Integer payFinish) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("PayFinish", payFinish);
		editor.commit();
	}

	public Integer getPayFinish() {
		return prefs.getInt("PayFinish", 0);
	}

	/**
	 * The PType key is also written by setApplyType and read by getApplyType.
	 */
	public void setPType(int pType) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("PType", pType);
		editor.commit();
	}

	public int getPType() {
		return prefs.getInt("PType", 0);
	}

	public void setUseArk(boolean useArk) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("UseArk", useArk);
		editor.commit();
	}

	public boolean getUseArk() {
		return prefs.getBoolean("UseArk", false);
	}

	public void setScoreApp(int scoreApp) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("scoreApp", scoreApp);
		editor.commit();
	}

	public int getScoreApp() {
		return prefs.getInt("scoreApp", 0);
	}

	// 用户名
	public void setUserAccount(String userAccount) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("userAccount", userAccount);
		editor.commit();
	}

	public String getUserAccount() {
		return prefs.getString("userAccount", "");
	}

	// 用户id
	public void setUserid(String userid) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("userid", userid);
		editor.commit();
	}

	public String getUserid() {
		return prefs.getString("userid", "");
	}

	// 用户token
	public void setUserToken(String userToken) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("userToken", userToken);
		editor.commit();
	}

	public String getUserToken() {
		return prefs.getString("userToken", "");
	}

	// 用户type
	public void setUserType(int userType) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("userType", userType);
		editor.commit();
	}

	public int getUserType() {
		return prefs.getInt("userType", 0);
	}

	// 保单Id
	public void setPolicyId(String policyId) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("policyId", policyId);
		editor.commit();
	}

	public String getPolicyId() {
		return prefs.getString("policyId", "");
	}

	// imageUrl图片地址
	public void setImageUrl(String imageUrl) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("imageUrl", imageUrl);
		editor.commit();
	}

	public String getImageUrl() {
		return prefs.getString("imageUrl", "");
	}

	public void setHeadImg(String headImg) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("headImg", headImg);
		editor.commit();
	}

	public String getHeadImg() {
		return prefs.getString("headImg", "");
	}

	public void setPrepayId(String prepayid) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("prepayid", prepayid);
		editor.commit();
	}

	public String getPrepayId() {
		return prefs.getString("prepayid", "");
	}

	/**
	 * Keeps the password only in this instance's field and removes any Code entry from the file.
	 * After a process restart, or in another process with its own singleton, getCode returns an
	 * empty string until the password is set again.
	 */
	public void setCode(String code) {
		this.code = code;
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove("Code");
		editor.commit();
	}

	public String getCode() {
		return code;
	}

	public void setSType(String sType) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("SType", sType);
		editor.commit();
	}

	public String getSType() {
		return prefs.getString("SType", "");
	}

	public void setTouserid(String touserid) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("touserid", touserid);
		editor.commit();
	}

	public String getTouserid() {
		return prefs.getString("touserid", "");
	}

	public void setToAccId(String toAccId) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("toAccId", toAccId);
		editor.commit();
	}

	public String getToAccId() {
		return prefs.getString("toAccId", "");
	}

	public void setTagId(String mTagId) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("mTagId", mTagId);
		editor.commit();
	}

	public String getTagId() {
		return prefs.getString("mTagId", "");
	}

	public void setSpPosition(int SPition) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("SPition", SPition);
		editor.commit();
	}

	public int getSpPosition() {
		return prefs.getInt("SPition", 0);
	}

	public void setSpType(int sPType) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("SPType", sPType);
		editor.commit();
	}

	public int getSpType() {
		return prefs.getInt("SPType", 0);
	}

	public void setLevel(String level) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("level", level);
		editor.commit();
	}

	public String getLevel() {
		return prefs.getString("level", "");
	}

	public void setMemberId(String memberId) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("memberId", memberId);
		editor.commit();
	}

	public String getMemberId() {
		return prefs.getString("memberId", "");
	}

	public void setShowRedPoint(boolean showRedPoint) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("show_red_point", showRedPoint);
		editor.commit();
	}

	public boolean getShowRedPoint() {
		return prefs.getBoolean("show_red_point", false);
	}

	public void setRedPoint(boolean redPoint) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("red_point", redPoint);
		editor.commit();
	}

	public boolean getRedPoint() {
		return prefs.getBoolean("red_point", false);
	}

	public void setPhone(Integer phone) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("phone", phone);
		editor.commit();
	}

	/**
	 * Reads the int key phone written by setPhone; getPHone reads the String key PHone instead.
	 */
	public Integer getPhoneValue() {
		return prefs.getInt("phone", 0);
	}

	// 用户姓名
	public void setCustomerName(String customerName) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("customer_name", customerName);
		editor.commit();
	}

	public String getCustomerName() {
		return prefs.getString("customer_name", "");
	}

	// 是否为客服
	public void setCustomerService(boolean customerService) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("isCustomerService", customerService);
		editor.commit();
	}

	public boolean getCustomerService() {
		return prefs.getBoolean("isCustomerService", false);
	}

	// 设置推送的RegistrationID
	public void setRegistrationId(String pushId) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("registrationId", pushId);
		editor.commit();
	}

	public String getRegistrationId() {
		return prefs.getString("registrationId", "");
	}

	public void setRegId(String regId) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("regId", regId);
		editor.commit();
	}

	public String getRegId() {
		return prefs.getString("regId", "");
	}

	public boolean getHasHandoverPermission() {
		return prefs.getBoolean("hasHandoverPermission", false);
	}

	public void setHasHandoverPermission(boolean hasHandoverPermission) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("hasHandoverPermission", hasHandoverPermission);
		editor.commit();
	}

	/** 保存软键盘高度 */
	public void setKeyboardHeight(int height) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("keyboard_height", height);
		editor.commit();
	}

	public int getKeyboardHeight() {
		// Returns 787 when no height has been saved.
		return prefs.getInt("keyboard_height", 787);
	}

	/*
	 * 群助手二维码
	 */
	public void setGroupAssistantQrUrl(String groupAssistantQrUrl)
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("groupAssistantQrUrl", groupAssistantQrUrl);
		editor.commit();
	}

	public String getGroupAssistantQrUrl()
	{
		return prefs.getString("groupAssistantQrUrl", "");
	}

	/*
	 *群助手微信号
	 */
	public void setGroupAssistantWxId(String groupAssistantWxId) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("groupAssistantWxId", groupAssistantWxId);
		editor.commit();
	}

	public String getGroupAssistantWxId()
	{
		return prefs.getString("groupAssistantWxId", "");
	}

	/*
	 * 客服信息表
	 */
	public void setCustomerServiceMap(Map<String, String> customerServiceMap) {
		// Serializes the whole map each call and replaces the stored JSON, so entries from an
		// earlier map are not merged in.
		Gson gson = new Gson();
		String json = gson.toJson(customerServiceMap);
		if (json != null) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("customerServiceMap", json);
			editor.commit();
		}
	}

	public Map<String, String> getCustomerServiceMap()
	{
		Map<String, String> customerServiceMap = new HashMap<String, String>();
		String json = prefs.getString("customerServiceMap", "");
		if (json != null) {
			Gson gson = new Gson();
			// When the key was never written, the JSON is empty and Gson returns null for empty
			// input, so this method then returns null rather than the empty map created above.
			customerServiceMap = gson.fromJson(json, new TypeToken<Map<String, String>>() {
			}.getType());
		}
		return customerServiceMap;
	}

	/*
	 * 按等级存放的客服信息
	 */
	public void setCustomerServiceInfoMap(Map<String, Object> customerServiceInfoMap) {
		// The values may be nested objects; getCustomerServiceInfo expects each level to map to an
		// object whose fields are strings.
		Gson gson = new Gson();
		String json = gson.toJson(customerServiceInfoMap);
		if (json != null) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("customerServiceInfoMap", json);
			editor.commit();
		}
	}

	/**
	 * Parses the stored JSON on every call and reports whether level is a top-level key; when
	 * nothing is stored, Gson yields null and the result is false.
	 */
	public boolean hasCustomerService(String level) {
		Map<String, Object> customerServiceInfoMap = new HashMap<String, Object>();
		String json = prefs.getString("customerServiceInfoMap", "");
		if (json != null) {
			Gson gson = new Gson();
			customerServiceInfoMap = gson.fromJson(json, new TypeToken<Map<String, Object>>() {
			}.getType());
			if (customerServiceInfoMap != null && customerServiceInfoMap.containsKey(level))
				return true;
		}
		return false;
	}

	/**
	 * A two-step lookup: level picks a nested object and key picks a field in it, with a null
	 * level or key looked up as an empty string. Returns an empty string when nothing is stored or
	 * the level is absent, but null when the level exists and lacks the key.
	 */
	public String getCustomerServiceInfo(String level, String key)
	{
		Map<String, Object> customerServiceInfoMap = new HashMap<String, Object>();
		String json = prefs.getString("customerServiceInfoMap", "");
		if (json != null) {
			Gson gson = new Gson();
			customerServiceInfoMap = gson.fromJson(json, new TypeToken<Map<String, Object>>() {
			}.getType());
			if (customerServiceInfoMap != null) {
				// Gson decodes nested JSON objects inside a Map<String, Object> as Map instances,
				// which is what this cast relies on.
				Map<String, String> nextMap = (Map<String, String>) customerServiceInfoMap.get(level == null ? "" : level);
				if (nextMap != null)
					return nextMap.get(key == null ? "" : key);
			}
		}
		return "";
	}

	/**
	 * Returns null, not an empty map, when nothing has been stored, for the same reason as
	 * getCustomerServiceMap.
	 */
	public Map<String, Object> getCustomerServiceInfoMap() {
		Map<String, Object> customerServiceInfoMap = new HashMap<String, Object>();
		String json = prefs.getString("customerServiceInfoMap", "");
		if (json != null) {
			Gson gson = new Gson();
			customerServiceInfoMap = gson.fromJson(json, new TypeToken<Map<String, Object>>() {
			}.getType());
		}
		return customerServiceInfoMap;
	}

	/*
	 * 设置res_subtype
	 */
	public void setResSubtype(String resSubtype) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("res_subtype", resSubtype);
		editor.commit();
	}

	public String getResSubtype()
	{
		return prefs.getString("res_subtype", "");
	}

	/**
	 * Returns the raw ##-separated string, which starts with ## once an id has been added to an
	 * empty value.
	 */
	public String getPopupWindowId() {
		return prefs.getString("popupWindowId", "");
	}

	// 以"##"分隔追加，已存在的id不重复添加
	public void addPopupWindowId(String popupWindowId) {

		// Example: with no ids stored, adding 7 stores ##7, and adding 9 then stores ##7##9.
		// Adding 7 again finds it in the split array and writes nothing.
		String oldIds = getPopupWindowId();

		String[] oldIdsArr = getPopupWindowIds();
		boolean hasSameId = false;
		for (int i = 0; i < oldIdsArr.length; i++) {
			// Skips the empty first element that the leading ## leaves after splitting.
			if (TextUtils.isEmpty(oldIdsArr[i]))
				continue;
			if (oldIdsArr[i].equals(popupWindowId)) {
				hasSameId = true;
			}
		}

		if (!hasSameId) {
			String newIds = oldIds + "##" + popupWindowId;

			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("popupWindowId", newIds);
			editor.commit();
		}
	}

	/**
	 * Returns an empty array when nothing is stored. Otherwise split keeps the leading empty
	 * element, so ##7##9 gives three elements: empty, 7 and 9.
	 */
	public String[] getPopupWindowIds() {
		String[] result = new String[] {};
		String popupWindowId = prefs.getString("popupWindowId", "");
		if (!TextUtils.isEmpty(popupWindowId)) {
			result = popupWindowId.split("##");
		}
		return result;
	}

	/**
	 * 搜索历史记录（新记录放在最前，最多保留15条）
	 */
	public void addSearchHistory(String searchInfo) {
		// Builds a comma-separated list with the newest entry first, moves an existing entry to
		// the front instead of adding it twice, and keeps at most 15 entries.
		String oldHistory = getSearchHistory();

		if (!TextUtils.isEmpty(oldHistory)) {

			List<String> oldHistoryList = getSearchHistoryList();

			// When the history is exactly this one entry, nothing is rebuilt and searchInfo alone
			// is stored again.
			if (!(oldHistoryList.size() == 1 && oldHistoryList.get(0).equals(searchInfo))) {
				// 判断当前搜索历史记录中是否存在
				int tmp = 0;
				// tmp ends as the index of the first match, or equals the list size when there is
				// no match.
				for (String str : oldHistoryList) {
					if (str.equals(searchInfo)) {
						break;
					} else {
						tmp++;
					}
				}

				// tmp==size说明不存在
				if (tmp != oldHistoryList.size()) {
					// Example: history a,b,c with search b gives tmp 1 and oldHistory1 ,a,c, so
					// the new value is b,a,c.
					String oldHistory1 = "";
					for (int i = 0; i < oldHistoryList.size(); i++) {
						if (i != tmp) {
							oldHistory1 = oldHistory1 + "," + oldHistoryList.get(i);
						}
					}
					searchInfo = searchInfo + oldHistory1;
				} else {
					// Example: history a,b,c with search d gives d,a,b,c.
					searchInfo = searchInfo + "," + oldHistory;
				}
			}
		}
		if (!TextUtils.isEmpty(searchInfo)) {
			// Comma is also the separator, so a search text that contains a comma is split here
			// into separate entries.
			String[] arr = searchInfo.split(",");
			StringBuffer newInfo = new StringBuffer();
			for (int i = 0; i < arr.length; i++) {
				// Only the first 15 pieces are appended; with 16 entries the last, oldest one is
				// dropped.
				if (i < 15) {
					newInfo.append(arr[i] + ",");
				}
			}
			// Removes the comma left after the last kept entry.
			searchInfo = newInfo.length() > 0 ? newInfo.substring(0, newInfo.length() - 1) : "";
		}

		// Runs on every path, so an empty search with no earlier history stores an empty string.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("searchHistory", searchInfo);
		editor.commit();
	}

	public String[] getSearchHistoryArray() {
		// Returns null, not an empty array, when no history is stored.
		String history = prefs.getString("searchHistory", null);
		String[] array = null;
		if (!TextUtils.isEmpty(history)) {
			array = history.split(",");
		}
		return array;
	}

	public List<String> getSearchHistoryList() {
		String history = getSearchHistory();
		// Returns null when there is no history. Otherwise Arrays.asList gives a fixed-size list
		// backed by the split array, so add and remove on it throw UnsupportedOperationException.
		if (TextUtils.isEmpty(history))
			return null;
		return Arrays.asList(history.split(","));
	}

	public void clearSearchHistory() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove("searchHistory");
		editor.commit();
	}

	public String getSearchHistory() {
		// The default here is null, unlike most string getters, which is why addSearchHistory
		// tests the result with TextUtils.isEmpty.
		return prefs.getString("searchHistory", null);
	}

	/**
	 * 保存开屏页配置列表
	 */
	public void setSplashInfo(ArrayList<SplashConfigInfoEntity> splashConfigInfoEntityList)

	{

		// Gson turns a null list into the text null, which reads back as a null list and so
		// becomes an empty list in getSplashInfo.
		Gson gson = new Gson();
		String json = gson.toJson(splashConfigInfoEntityList);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("splashInfo", json);
		editor.commit();
	}

	public ArrayList<SplashConfigInfoEntity> getSplashInfo() {
		ArrayList<SplashConfigInfoEntity> splashInfoList = null;
		String json = prefs.getString("splashInfo", "");
		if (json != null) {
			Gson gson = new Gson();
			splashInfoList = gson.fromJson(json, new TypeToken<ArrayList<SplashConfigInfoEntity>>() {
			}.getType());
		}
		// A missing key, which gives empty JSON, and stored null both come back from Gson as null
		// and are replaced here, so this getter always returns a list.
		if (splashInfoList == null) {
			splashInfoList = new ArrayList<>();
		}
		return splashInfoList;
	}

	/**
	 * Stores the whole consultation list as JSON; findChatConsultByUid parses it back on each
	 * lookup.
	 */
	public void setUserListInfo(List<ChatConsultListEntity> list) {
		Gson gson = new Gson();
		String json = gson.toJson(list);
		if (json != null) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("userListInfo", json);
			editor.commit();
		}
	}

	/**
	 * Parses the whole stored list on every call, then scans it in order and returns the first
	 * entity whose uid equals the argument. Returns null when nothing matches or nothing is
	 * stored.
	 */
	public ChatConsultListEntity findChatConsultByUid(String uid) {

		ChatConsultListEntity result = null;
		List<ChatConsultListEntity> consultList = new ArrayList<>();
		String json = prefs.getString("userListInfo", "");
		if (json != null) {
			Gson gson = new Gson();
			consultList = gson.fromJson(json, new TypeToken<ArrayList<ChatConsultListEntity>>() {
			}.getType());
		}

		if (consultList != null) {
			for (ChatConsultListEntity entity : consultList) {
				if (entity.getUid().equals(uid)) {
					result = entity;
					break;
				}
			}
		}

		return result;
	}

	// 是否已经更新了版本
	public boolean isVersionChanged() {
		// Returns true until saveAppVersion has stored the current version name, so the check has
		// to come before that save.
		String version = prefs.getString("version", "");
		String currentVersion = PhoneInfoUtils.getVersionName();
		return (!currentVersion.equals(version));
	}

	//开屏页结束时间
	public void setSplashEndTime(long time){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("splash_end_time",time);
		editor.commit();
	}

	public long getSplashEndTime() {
		// Returns -1 when unset; the id and start-time getters below use the same -1 default.
		return prefs.getLong("splash_end_time", -1);
	}

	//开屏页id
	public void setSplashId(long id){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("splash_id",id);
		editor.commit();
	}

	public long getSplashId() {
		return prefs.getLong("splash_id", -1);
	}

	//开屏页起始时间
	public void setSplashStartTime(long startTime){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("splash_start_time",startTime);
		editor.commit();
	}

	public long getSplashStartTime() {
		return prefs.getLong("splash_start_time", -1);
	}

	//开屏页图片地址
	public void setSplashImgUrl(String imgUrl){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("splash_img_url",imgUrl);
		editor.commit();
	}

	public String getSplashImgUrl() {
		return prefs.getString("splash_img_url", "");
	}

	/**
	 * 保存本次用户登录的类型
	 */
	public void setLoginType(int type) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("loginType",type);
		editor.commit();
	}

	public int getLoginType() {
		return prefs.getInt("loginType", 0);
	}

	/**
	 * 存放播放器信息
	 */
	public void setPlayerDetailList(
			ArrayList<PlayerEntity> playerDetailEntityList)

	{

		// As with setSplashInfo, a null list is stored as the text null and reads back as an empty
		// list.
		Gson gson = new Gson();
		String json = gson.toJson(playerDetailEntityList);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("playerdetailentity", json);
		editor.commit();
	}

	public ArrayList<PlayerEntity> getPlayerDetailList() {
		ArrayList<PlayerEntity> playerList = null;
		String json = prefs.getString("playerdetailentity", "");
		if (json != null) {
			Gson gson = new Gson();
			playerList = gson.fromJson(json, new TypeToken<ArrayList<PlayerEntity>>() {
			}.getType());
		}
		// Both a missing key and stored null end as an empty list, so callers never receive null.
		if (playerList == null) {
			playerList = new ArrayList<PlayerEntity>();
		}
		return playerList;
	}

	// ---- 以下为其它页面读写的设置 ----

	// 登录页输入的账号
	public void setAccount(String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("account", value);
		editor.commit();
	}

	public String getAccount() {
		return prefs.getString("account", "");
	}

	// 登录页输入的密码 (与 setCode / getCode 同一项)
	public void setPasswordInput(String value) {
		// Sets the same in-memory field as setCode and also removes any Code entry from the file.
		code = value;
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove("Code");
		editor.commit();
	}

	// 是否新用户 (1 是; 与 setXinshou / getXinshou 同一项)
	public void setFreshUser(int value) {
		// Writes the key Xinshou, so getXinshou returns the value set here.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("Xinshou", value);
		editor.commit();
	}

	// 微信绑定的用户 id
	public void setMktUserId(String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("mktUserId", value);
		editor.commit();
	}

	// 用户头像
	public void setUserImgUrl(String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("userImgUrl", value);
		editor.commit();
	}

	// 智能助理头像
	public void setIntellectAvatarUrl(String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("intellectAvatarUrl", value);
		editor.commit();
	}

	// 用户名
	public void setUserName(String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("userName", value);
		editor.commit();
	}

	// 是否显示提现
	public void setWithdrawShow(boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("withdrawShow", value);
		editor.commit();
	}

	// 用户 id (与 setUserid / getUserid 同一项)
	public void setUserId(String userId) {
		// Delegates to setUserid, so both names share the userid key.
		setUserid(userId);
	}

	public String getUserId() {
		return getUserid();
	}

	// 用户角色 (与 setRoleId 同一项)
	public void setRole(int role) {
		setRoleId(role);
	}

	public int getRole() {
		// Reads roleId directly with default 0, the key written by both setRoleId and setRole.
		return prefs.getInt("roleId", 0);
	}

	// 客服身份 (与 setCustomerService 同一项)
	public boolean isCustomerService() {
		return getCustomerService();
	}

	// 是否有转接权限 (与 setHasHandoverPermission 同一项)
	public void setHandoverPermission(boolean hasHandoverPermission) {
		setHasHandoverPermission(hasHandoverPermission);
	}

	// 客服在线状态
	public void setServiceStatus(Boolean online) {
		SharedPreferences.Editor editor = prefs.edit();
		// A null argument is stored as false instead of throwing while being unboxed.
		editor.putBoolean("serviceStatus", online != null && online);
		editor.commit();
	}

	public boolean isOnline() {
		return prefs.getBoolean("serviceStatus", false);
	}

	// 用户的扩展信息, 以 JSON 保存; 聊天页把它作为附加参数 (值转为文本)
	public void setUserExtra(Map<String, Object> userExtra) {
		SharedPreferences.Editor editor = prefs.edit();
		// Stores the map as JSON; a null map becomes the text null, which getChatExtras reads back
		// as an empty map.
		editor.putString("userExtra", new Gson().toJson(userExtra));
		editor.commit();
	}

	public Map<String, String> getChatExtras() {
		Map<String, String> extras = null;
		String json = prefs.getString("userExtra", "");
		if (!TextUtils.isEmpty(json)) {
			// Gson decodes JSON numbers in a Map<String, Object> as Double, so a stored 3 comes
			// back as the text 3.0 after String.valueOf.
			Map<String, Object> map = new Gson().fromJson(json, new TypeToken<Map<String, Object>>() {
			}.getType());
			if (map != null) {
				extras = new HashMap<>();
				for (Map.Entry<String, Object> entry : map.entrySet()) {
					extras.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
				}
			}
		}
		// Returns an empty map, never null, when nothing usable is stored.
		return extras == null ? new HashMap<String, String>() : extras;
	}

	public Map<String, String> getCommonParams() {
		// Returns the same converted map as getChatExtras.
		return getChatExtras();
	}

	// IM 账号 (IM 登录后由 setUserAccount 保存)
	public String getImAccount() {
		// Both IM getters return the userAccount value; no separate IM key exists.
		return getUserAccount();
	}

	public String getImUserId() {
		return getUserAccount();
	}

	// 当前 IM 会话 id
	public String getSessionId() {
		return prefs.getString("sessionId", "");
	}

	// 拍照保存的路径 (与 setTakePhotoPath 同一项)
	public String getCameraPhotoPath() {
		return getTakePhotoPath();
	}

	// 是否使用新版聊天 (与 setUseArk 同一项)
	public boolean isArkChatEnabled() {
		return getUseArk();
	}

	// 新版聊天是否有会话列表
	public boolean hasArkChatList() {
		return prefs.getBoolean("arkChatList", false);
	}

	// 聊天列表类型
	public int getChatListType() {
		return prefs.getInt("chatListType", 0);
	}

	// 保单服务申请类型 (0 保全变更, 3 退保; 与 setPType / getPType 同一项)
	public void setApplyType(int value) {
		SharedPreferences.Editor editor = prefs.edit();
		// Writes PType, so getPType and getApplyType both read this value.
		editor.putInt("PType", value);
		editor.commit();
	}

	public int getApplyType() {
		return prefs.getInt("PType", 0);
	}

	// 智能保单 id
	public void setIntellectPolicyId(String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("intellectPolicyId", value);
		editor.commit();
	}

	// 微信支付页地址
	public void setWechatPayUrl(String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("wechatPayUrl", value);
		editor.commit();
	}

	public String getWechatPayUrl() {
		return prefs.getString("wechatPayUrl", "");
	}

	// 微信支付参数
	public void setWxPayParams(String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("wxPayParams", value);
		editor.commit();
	}

	public String getWxPayParams() {
		return prefs.getString("wxPayParams", "");
	}

	// 聊天页隐私弹窗是否已显示 (1 已显示)
	public void setPrivacyPopupFlag(int value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("privacyPopupFlag", value);
		editor.commit();
	}

	public Integer getPrivacyPopupFlag() {
		// Boxes the stored int, so the result is never null and defaults to 0.
		return prefs.getInt("privacyPopupFlag", 0);
	}

	// 评价
	public void setEvaluationType(String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("evaluationType", value);
		editor.commit();
	}

	public void setEvaluationScore(int value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("evaluationScore", value);
		editor.commit();
	}

	public void setEvaluationPosition(int value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("evaluationPosition", value);
		editor.commit();
	}

	// 正在播放的音频 id 和序号. The audio accessors below are the player service's and the player
	// screen's names for the keys the list screens use: id (getId), index (getIndex), typeAll
	// (getTypeAll), bofangye (player page opened), adater (single audio / playlist), gong (panel
	// hidden while the player page shows), gonggong, wuguangbo.
	public void setAudioId(int value) {
		SharedPreferences.Editor editor = prefs.edit();
		// The id key is shared with setId and getId, so the list screens and the player read one
		// current audio id.
		editor.putInt("id", value);
		editor.commit();
	}

	public int getAudioId() {
		return prefs.getInt("id", 0);
	}

	public int getCurrentAudioId() {
		return getAudioId();
	}

	public void setAudioIndex(int value) {
		SharedPreferences.Editor editor = prefs.edit();
		// The index key is also written by setIndex and setSelectedIndex.
		editor.putInt("index", value);
		editor.commit();
	}

	public int getAudioIndex() {
		return prefs.getInt("index", 0);
	}

	public int getCurrentIndex() {
		return getAudioIndex();
	}

	// 播放状态 (1 播放中)
	public void setPlayState(int value) {
		SharedPreferences.Editor editor = prefs.edit();
		// Writes typeAll, so getTypeAll returns the play state set here.
		editor.putInt("typeAll", value);
		editor.commit();
	}

	public int getPlayState() {
		return prefs.getInt("typeAll", 0);
	}

	public void setSelectedIndex(int value) {
		SharedPreferences.Editor editor = prefs.edit();
		// Also writes the index key, so a selection made here changes what getAudioIndex,
		// getCurrentIndex and getIndex return.
		editor.putInt("index", value);
		editor.commit();
	}

	// 常用人员编辑页选中的位置 (-1 未选)
	public void setSelectedPosition(int value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("selectedPosition", value);
		editor.commit();
	}

	public void setPlayPosition(int value) {
		SharedPreferences.Editor editor = prefs.edit();
		// Writes gonggong, so getGonggong returns this value.
		editor.putInt("gonggong", value);
		editor.commit();
	}

	// 播放器是否已启动 (1 是)
	public void setPlayerStartFlag(int value) {
		SharedPreferences.Editor editor = prefs.edit();
		// setDetailOpenedFlag and setBofangye write this same bofangye key; getPlayerFlag returns
		// whichever write came last.
		editor.putInt("bofangye", value);
		editor.commit();
	}

	public int getPlayerFlag() {
		return prefs.getInt("bofangye", 0);
	}

	// 单曲播放 (1 是)
	public void setSingleAudioFlag(int value) {
		SharedPreferences.Editor editor = prefs.edit();
		// Writes adater, so getPlaylistMode and getAdater return this same number.
		editor.putInt("adater", value);
		editor.commit();
	}

	public int getSingleAudioFlag() {
		return prefs.getInt("adater", 0);
	}

	public void setAudioPlayFlag(int value) {
		SharedPreferences.Editor editor = prefs.edit();
		// Writes gong, so getFloatWindowHidden and getGong read this value.
		editor.putInt("gong", value);
		editor.commit();
	}

	public void setAudioDetailFlag(int value) {
		SharedPreferences.Editor editor = prefs.edit();
		// Writes wuguangbo, so getWuguangbo reads this value.
		editor.putInt("wuguangbo", value);
		editor.commit();
	}

	// 播放详情页是否已打开
	public void setDetailOpenedFlag(int value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("bofangye", value);
		editor.commit();
	}

	// 列表播放模式 (1 是)
	public int getPlaylistMode() {
		// Reads the same adater key as getSingleAudioFlag, so both return the same number.
		return prefs.getInt("adater", 0);
	}

	// 播放浮窗是否隐藏 (1 隐藏)
	public int getFloatWindowHidden() {
		// Reads the gong key written by setAudioPlayFlag and setGong.
		return prefs.getInt("gong", 0);
	}
}
