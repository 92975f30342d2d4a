/*
 * Shows a confirm-order screen for a paid service level: it reads the level, type and price from
 * the launching intent, draws the header and price, then loads service levels, appointment days, a
 * default time, a token string and usable coupons through AgentApi callbacks that fill the
 * activity's fields. Two popups let the user pick a coupon and an appointment period. Both write
 * into shared pending fields, and only each popup's confirm copies them into the values the order
 * uses. The pay button sends a RegistersArkEntity order, then either passes the returned payment
 * request to PayManager or, for a total of 0, opens the chat screen. A payment result that comes
 * back later through onNewIntent either opens the chat or leads to the registration record detail.
 */
package com.velvavex.agent.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvavex.agent.AppConstants;
import com.velvavex.agent.R;
import com.velvavex.agent.adapter.CouponAdapter2;
import com.velvavex.agent.adapter.OrderTimeAdapter2;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.CardVoucherListArkEntity;
import com.velvavex.agent.entity.ChatParamEntity;
import com.velvavex.agent.entity.ChatUserConsultListEntity;
import com.velvavex.agent.entity.CouponsExchangeArkEntity;
import com.velvavex.agent.entity.DiseaseInformPageParamsEntity;
import com.velvavex.agent.entity.GetYuyueTimeArkEntity;
import com.velvavex.agent.entity.GetYuyueTimeChooseArkEntity;
import com.velvavex.agent.entity.LevelsArkEntity;
import com.velvavex.agent.entity.LoginInfoEntity;
import com.velvavex.agent.entity.PayReqArkEntity;
import com.velvavex.agent.entity.RegistersArkEntity;
import com.velvavex.agent.entity.RegistrationRecordEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.entity.SimpleJsonArkStringEntity;
import com.velvavex.agent.entity.UploadFileEntity;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.PayManager;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.ArkLoginCache;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.AntiHijackingUtil;
import com.velvavex.agent.util.ResultCallback;
import com.velvavex.agent.util.StringUtil;
import com.velvavex.agent.view.ChangePhoneDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Listens for taps on its own views through onClick and for coupon and period rows through the two
 * adapter interfaces, whose taps arrive in click().
 */
public class RegistrationConfirmOrderArkActivity extends BaseFragmentActivity implements
        View.OnClickListener, CouponAdapter2.CouponClickListener, OrderTimeAdapter2.OnItemClickListener {



  private static final String logTag = "RegistrationConfirmOrderActivity1";
  public static final String chatCode = "10006";
  private String couponFlag = "1";
  private static final String flagYes = "1";
  private static final String flagNo = "0";
  private static final int typeOne = 0;
  private static final int typeTwo = 1;

  /**
   * Built in onCreate before any coupon popup can open, because the coupon callback, the exchange
   * path and the popup all hand couponList to it.
   */
  private CouponAdapter2 couponAdapter;
  /**
   * Starts as the intent's "id", but loadLevels replaces it with the id of the first level the
   * server returns before the two time queries use it.
   */
  private int levelId;
  private String levelName;
  private int levelType;
  private String levelIdText;
  private int levelStatus;
  /**
   * Price from the intent in hundredths of the shown amount; onCreate divides it by 100 for
   * originalPrice, and it is passed unchanged to every coupon query.
   */
  private int levelPrice;
  private int c2cFlag;
  /**
   * The level type as a string; bindViews, the time popup hints, the popup confirm and the
   * pay-error path all branch on its value.
   */
  private String orderType;
  //优惠券信息
  private List<CardVoucherListArkEntity> couponList = new ArrayList<>();
  /**
   * Denomination of the confirmed coupon, in the same hundredths as levelPrice; set by the coupon
   * popup's confirm or by a default coupon in loadCouponList.
   */
  private int discountAmount;
  /**
   * Coupon id sent with the order; 0 stands for no coupon and keeps submitOrder from setting a
   * coupon id at all.
   */
  private Integer selectedCouponId = 0;
  /**
   * Compared with each coupon's id after every reload to decide which row is marked selected; -1
   * is what the code stores when no coupon is chosen.
   */
  private Integer appliedCouponId = -1;
  private Integer couponType = 1;
  /**
   * Type of the coupon picked in the popup; on confirm a value of 3 hides the appointment row, and
   * the pay click submits straight away for it.
   */
  private Integer pendingCouponType;
  private int pendingCount;
  private int pendingIndex;
  /**
   * Day and date of the period last tapped in the time popup; only orders of type "1" copy them
   * back into the shown date on confirm.
   */
  private String pendingDayStr;
  private String pendingDateStr;
  /**
   * Coupon id picked in the popup but not yet confirmed; the popup's confirm copies it into
   * selectedCouponId, which is what the order sends.
   */
  private Integer pendingCouponId;
  /**
   * Copied into appliedCouponId when the coupon popup is confirmed, so it decides which row stays
   * marked on the next reload.
   */
  private Integer defaultCouponId = -1;

  //预约时间信息
  private String dayStr;
  /**
   * Start and end of the server's default period from loadDefaultTime; loadCalendarList marks the
   * period whose start text equals startTime.
   */
  private String startTime;
  private String endTime;
  /**
   * Code of the chosen period, first from the default slot and then from each tap on a free
   * period; submitOrder sends it unless the appointment is offline.
   */
  private String periodCode;
  private String couponFlag1;
  private String regId;
  private Integer timeType;
  /**
   * Date sent with the order once a period has been tapped; while it is still empty, submitOrder
   * sends selectedDateKey instead.
   */
  private String appointmentDate;
  /**
   * Date of the server's default slot, empty until loadDefaultTime answers; it chooses the
   * highlighted day tab and is the fallback appointment date.
   */
  private String selectedDateKey = "";
  private String selectedDate;
  private String selectedDay;
  /**
   * Days returned by loadCalendarList, each with its own period list; replaced as a whole on each
   * successful load and read at index selectedSlotIndex - 1 by click().
   */
  private List<GetYuyueTimeArkEntity.CalendarListBean> calendarList = new ArrayList<>();
  /**
   * Start and end text of the chosen period joined by "-"; the time popup's confirm shows it after
   * the date.
   */
  private String timeRange;
  private String timeRangeAlt;
  /**
   * Amount to pay after the coupon, floored at 0; when it is 0 or less the order reply opens the
   * chat instead of starting a payment.
   */
  private float payPrice;
  /**
   * Level price in display units, derived once in onCreate; for example a levelPrice of 19900
   * gives 199.0.
   */
  private float originalPrice;
  private float payableTotal;
  private int defaultPlatform = 2;
  private int defaultOrigin = 0;
  private double priceDouble;
  /**
   * 1-based index of the day tab currently shown in the time popup; addTimeSlots sets it on tab
   * taps and opening the popup resets it to 1.
   */
  private int selectedSlotIndex = 1;


  /**
   * Set when a free period is tapped in click(); the time popup's confirm refuses to close and
   * toasts until it is true.
   */
  private boolean timeSelected = false;
  /**
   * Toggled by the tip icon and starting as checked; the pay button only submits while it is true
   * and otherwise asks the user to agree first.
   */
  private boolean agreementChecked = true;

  private String agreementText;

  /**
   * When true the pay button shows a fixed label instead of the amount, and with coupons loaded
   * and a coupon type other than 3 the pay tap toasts instead of submitting.
   */
  private boolean wechatPay = false;
  private boolean unusedFlag = true;

  /**
   * Set by the time popup's offline option and cleared by its confirm; while set, submitOrder
   * leaves out the period code and appointment date.
   */
  private boolean offlineAppointment = false;
  private int selectedDenom;
  /**
   * Result of loadCalendarList's search for the first free period: true once one is found, false
   * after a full period when none was found before it.
   */
  private boolean hasSelectableTime = false;

  private OrderTimeAdapter2 timeAdapter;

  /**
   * Nearest date and start time reported with the calendar; each is overwritten only when the
   * reply carries a non-empty value.
   */
  private String nearestDate;
  private String nearestTime;
  /**
   * Time in milliseconds of the last accepted pay tap, read by the 2-second guard in onClick.
   */
  private long lastClickTime = 0;
  private RelativeLayout rootLayout;
  private ImageView bgImage;
  private ImageView headImage;
  private TextView titleText;
  private RelativeLayout timeLayout;
  private TextView timeText;
  private LinearLayout changeLayout;
  private TextView changeText;
  private ImageView changeIcon;
  private RelativeLayout phoneLayout;
  private TextView phoneText;
  private TextView moneyText;
  private LinearLayout couponLayout;
  private TextView couponMoneyText;
  private TextView couponHint;
  private TextView totalText;
  private ImageView tipIcon;
  private TextView payButton;

  public RegistrationConfirmOrderArkActivity() {

  }

  /**
   * Puts each argument under the extra key that onCreate reads back, so the key strings here and
   * in onCreate must stay identical; the price argument goes under "levelPrice".
   */
  public static void startForLevel(
          Context context,
          int id,
          String levelName,
          int levelType,
          int levelStatus,
          int levelPric,
          int c2cFlag) {
    Intent starter = new Intent(context, RegistrationConfirmOrderArkActivity.class);
    starter.putExtra("id", id);
    starter.putExtra("levelName", levelName);
    starter.putExtra("levelType", levelType);
    starter.putExtra("levelStatus", levelStatus);
    starter.putExtra("levelPrice", levelPric);
    starter.putExtra("c2cFlag", c2cFlag);
    context.startActivity(starter);
  }

  /**
   * Puts the file lists and names as extras; the company goes under the key "conpany", spelled as
   * written. No level keys are set, so onCreate reads 0 for id, type, status, price and c2cFlag
   * and null for levelName.
   */
  public static void startWithFiles(
          Context context,
          String type,
          String level,
          ArrayList<UploadFileEntity> imageList,
          ArrayList<UploadFileEntity> docList,
          String productName,
          String company) {
    Intent starter = new Intent(context, RegistrationConfirmOrderArkActivity.class);
    starter.putExtra("type", type);
    starter.putExtra("level", level);
    starter.putExtra("productName", productName);
    starter.putExtra("conpany", company);
    starter.putExtra("imageList", imageList);
    starter.putExtra("docList", docList);
    context.startActivity(starter);
  }

  /**
   * Same as startWithFiles with a second set of lists and names; the second company uses the key
   * "company1" while the first still uses "conpany".
   */
  public static void startWithFilePairs(
          Context context,
          String type,
          String level,
          ArrayList<UploadFileEntity> imageList,
          ArrayList<UploadFileEntity> imageList1,
          ArrayList<UploadFileEntity> docList,
          ArrayList<UploadFileEntity> docList1,
          String productName,
          String company,
          String productName1,
          String company1) {
    Intent starter = new Intent(context, RegistrationConfirmOrderArkActivity.class);
    starter.putExtra("type", type);
    starter.putExtra("level", level);
    starter.putExtra("productName", productName);
    starter.putExtra("conpany", company);
    starter.putExtra("productName1", productName1);
    starter.putExtra("company1", company1);
    starter.putExtra("imageList", imageList);
    starter.putExtra("docList", docList);
    starter.putExtra("imageList1", imageList1);
    starter.putExtra("docList1", docList1);
    context.startActivity(starter);
  }

  /**
   * Extras are read before bindViews because it switches on orderType and prints originalPrice.
   * The adapter is created before loadCouponList so the coupon callback always has an adapter to
   * receive the list.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_confirm_order1);
    levelName = getIntent().getExtras().getString("levelName");
    levelId = getIntent().getExtras().getInt("id");
    levelType = getIntent().getExtras().getInt("levelType");
    levelStatus = getIntent().getExtras().getInt("levelStatus");
    levelPrice = getIntent().getExtras().getInt("levelPrice");
    c2cFlag = getIntent().getExtras().getInt("c2cFlag");
    orderType = levelType+"";
    levelIdText = levelId+"";
    // BigDecimal keeps the division exact before it becomes a float; dividing by 100 always
    // terminates, so divide needs no scale. Example: 19950 becomes 199.5.
    originalPrice = Float.parseFloat(new BigDecimal(Long.valueOf(levelPrice)).divide(new BigDecimal(100)).toString());
    Log.i("onCreate: ",orderType+levelIdText);
    initTitleBar();
    bindViews();
    // loadLevels, loadAgreement and loadCouponList each start an asynchronous request; their
    // callbacks can return in any order and each updates its own fields and views.
    loadLevels();
    loadAgreement();
    couponAdapter = new CouponAdapter2(this, couponList, false,this);
    setupDefaults();
    loadCouponList(levelPrice, levelType, c2cFlag);
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  /**
   * The payment flow delivers its result code here as an extra; -9999 is the default used when the
   * extra is absent, in which case nothing is handled.
   */
  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    int errorCode = intent.getExtras().getInt("wx_pay_error_code", -9999);
    if (errorCode != -9999) {
      handlePayError(errorCode);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  /**
   * Receives taps from both adapters: the view's tag holds the tapped row's position, and the view
   * id tells a coupon row from a period row.
   */
  @Override
  public void click(View v) {
    int position = (int) v.getTag();
    int id = v.getId();
    switch (id) {
      case R.id.rl_item_coupon:
        // coupon item click
        if (couponList.get(position).isUsable()) {
          if (couponList.get(position).isSelected()) {
          couponList.get(position).setSelected(false);
          couponFlag = flagNo;
          selectedDenom = 0;
          pendingCouponId = 0;
          selectedCouponId = 0;
          appliedCouponId = -1;
          defaultCouponId = -1;
          pendingCouponType = 0;
          couponType = 0;
        } else {
          // Clears the flag on every row first, so at most one coupon is marked at a time.
          for (int i = 0; i < couponList.size(); i++) {
            couponList.get(i).setSelected(false);
          }
          couponFlag = flagYes;
          couponList.get(position).setSelected(true);
          selectedDenom = couponList.get(position).getDenom();
          Log.i("click: ",selectedDenom+"000");
          pendingCouponId = couponList.get(position).getUserCouponId();
          appliedCouponId = couponList.get(position).getUserCouponId();
          defaultCouponId = couponList.get(position).getUserCouponId();
          pendingCouponType = couponList.get(position).getCouponType();
          couponType = couponList.get(position).getCouponType();
        }
        couponAdapter.notifyDataSetChanged();
      } else {
        showToast("该券暂不可用");
      }
      break;
      case R.id.rl_item_order_time:
        // date time item click
        // A full slot only shows a toast. The previous day, time, period and choice stay in place.
        if (calendarList.get(selectedSlotIndex -1).getPeriodList().get(position).isSelectable()) {
          // Clears the click mark across every day, not only the one on screen, so after this tap
          // exactly one period in the whole calendar is marked.
          for (int i = 0; i < calendarList.size(); i++) {
            for (int j = 0; j < calendarList.get(i).getPeriodList().size(); j++) {
              calendarList.get(i).getPeriodList().get(j).setClick(false);
            }
          }

          // selectedSlotIndex is 1-based, so the day on screen is at index selectedSlotIndex - 1;
          // with the second tab open, the date, day and period all come from calendarList.get(1).
          selectedDate = calendarList.get(selectedSlotIndex -1).getDateStr();
          appointmentDate = calendarList.get(selectedSlotIndex -1).getDateStr();
          selectedDay = calendarList.get(selectedSlotIndex -1).getDayStr();
          pendingDateStr = selectedDate;
          pendingDayStr = selectedDay;
          Log.d("abcdef", "click: clooseDay:" + selectedDate +"--mDay:" + appointmentDate + "--mWeek:" + selectedDay);
          calendarList.get(selectedSlotIndex -1).getPeriodList().get(position).setClick(true);
          timeRange = calendarList.get(selectedSlotIndex -1).getPeriodList().get(position).getStartTimeStr() + "-" + calendarList.get(selectedSlotIndex -1).getPeriodList().get(position).getEndTimeStr();
          timeRangeAlt = calendarList.get(selectedSlotIndex -1).getPeriodList().get(position).getStartTimeStr() + "-" + calendarList.get(selectedSlotIndex -1).getPeriodList().get(position).getEndTimeStr();
          periodCode = calendarList.get(selectedSlotIndex -1).getPeriodList().get(position).getPeriodCode();
          Log.d("abcdef", "clooseTime: " + timeRange + "--clooseTimeType:" + timeType);
          timeText.setText(selectedDate + "（" + selectedDay + "）" + timeRangeAlt);
          timeSelected = true;
        } else {
          showToast("该时间段已约满请重新选择");
        }
        timeAdapter.notifyDataSetChanged();
        break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Handles taps on the activity's own views, all registered in bindViews.
   */
  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.tv_confirm_order_kehugaozhishu: {
        BrowserParamEntity params = new BrowserParamEntity();
        params.setUrl(AppConstants.CUSTOMER_NOTICE_URL);
        params.setTitle("客户告知书");
        BrowserActivity.start2(this, params);
        break;
      }
      case R.id.img_confirm_order_tip:
        agreementChecked = !agreementChecked;
        if (agreementChecked) {
          tipIcon.setImageResource(R.drawable.icon_pay_order7);
        } else {
          tipIcon.setImageResource(R.drawable.icon_pay_order8);
        }
        break;
      case R.id.ll_confirm_order_change:
        //预约时间
          selectedSlotIndex=1;
        if (calendarList != null && calendarList.size() > 0) {
          Log.d("abcdefg", "yuyueTime: ");
          selectedDate = calendarList.get(0).getDateStr();
          selectedDay = calendarList.get(0).getDayStr();
          timeAdapter = new OrderTimeAdapter2(this, calendarList.get(0).getPeriodList(), this);
          showTimePopup(timeAdapter);
          timeAdapter.notifyDataSetChanged();
        } else {
          showToast("当前可预约时间已约满");
        }
        break;
      case R.id.ll_confirm_order_coupon:
      case R.id.tv_confirm_order_hint:
        // 优惠券
        loadCouponList(levelPrice, levelType, c2cFlag);
        showCouponPopup(couponAdapter);
        couponAdapter.setData(couponList, false);
        break;
      case R.id.rl_confirm_order_phone:
        //手机号码
        AppPreferences.getInstance().setInteractionCase(titleText.getText() + "");
        AppPreferences.getInstance().setPrice(originalPrice);
        new ChangePhoneDialog(this, new ResultCallback<String>() {
          @Override
          public void onResult(String resultContent) {
            phoneText.setText(resultContent);
          }
        }).showDialog();
        break;
      case R.id.btn_wechat_pay:
        // Ignores pay taps within 2000 ms of the last accepted one: taps at 0 ms and 1500 ms
        // submit once, and another at 2100 ms submits again.
        if (System.currentTimeMillis() - lastClickTime > 2000) {
          lastClickTime = System.currentTimeMillis();
          if (agreementChecked) {
            // With coupons loaded, a type 3 coupon submits at once and any other type depends on
            // wechatPay; with no coupons the order is sent directly.
            if (couponList != null && couponList.size() > 0) {
              if (pendingCouponType == 3) {
                submitOrder();
              } else if (wechatPay) {
                showToast("当前可预约时间已约满");
              } else {
                submitOrder();
              }
            } else {
              submitOrder();
            }

          } else {
            showToast("请阅读并同意客户告知书内容");
          }
        }
        break;
      default:
        break;
    }
  }

  private void resetState() {
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Runs the three foreground checks on a fresh thread each time the activity stops.
    new Thread(new Runnable() {
      @Override
      public void run() {
        boolean isFrontDesk = AntiHijackingUtil.isForegroundAllowed(getApplicationContext());
        boolean isHomeTop = AntiHijackingUtil.isHomeOnTop(getApplicationContext());
        boolean isLock = AntiHijackingUtil.isKeyguardLocked(getApplicationContext());
        if (!isFrontDesk && !isHomeTop && !isLock) {
          // The toast is shown on the main thread, so this worker thread ends after the checks.
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              Toast toast = Toast.makeText(getApplicationContext(), "示例公司提示：当前离开页面为敏感信息页面，请确认是否为本人操作。如本人操作，请忽略该提醒。", Toast.LENGTH_LONG);
              toast.show();
            }
          });
        }

      }
    }).start();
  }

  //设置弹窗的透明度
  public void setWindowAlpha(float alpha) {
    // Popups call it with 0.5 to dim the activity and with 1 to restore it; both close buttons and
    // each popup's dismiss listener restore it.
    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
    layoutParams.alpha =  alpha;
    getWindow().setAttributes(layoutParams);
  }

  private void setupDefaults() {
  }

  protected void onBackDefault() {
  }

  private void clearSelection() {
  }

  private void initTitleBar() {
    setTitleText("确认订单");
    // The title bar's back button behaves like the system back key.
    setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
  }

  /**
   * Must run after onCreate has set orderType and originalPrice. It registers this activity for
   * the clickable views and writes the first price texts, which a default coupon later overwrites.
   */
  private void bindViews() {
    rootLayout = findViewById(R.id.rl_confirm_order_parent);
    bgImage = findViewById(R.id.img_bg_confirm_order);
    headImage = findViewById(R.id.img_confirm_order_head);
    titleText = findViewById(R.id.tv_confirm_order_title);
    timeLayout = findViewById(R.id.rl_confirm_order_time);
    timeText = findViewById(R.id.tv_confirm_order_time);
    changeLayout = findViewById(R.id.ll_confirm_order_change);
    changeText = findViewById(R.id.tv_confirm_order_change);
    changeIcon = findViewById(R.id.img_confirm_order_change);
    phoneLayout = findViewById(R.id.rl_confirm_order_phone);
    phoneText = findViewById(R.id.tv_confirm_order_phone);
    moneyText = findViewById(R.id.tv_confirm_order_money1);
    couponLayout = findViewById(R.id.ll_confirm_order_coupon);
    couponMoneyText = findViewById(R.id.tv_confirm_order_money2);
    couponHint = findViewById(R.id.tv_confirm_order_hint);
    totalText = findViewById(R.id.tv_confirm_order_money_total);
    tipIcon = findViewById(R.id.img_confirm_order_tip);
    payButton = findViewById(R.id.btn_wechat_pay);
    findViewById(R.id.tv_confirm_order_kehugaozhishu).setOnClickListener(this);
    couponHint.setOnClickListener(this);
    tipIcon.setOnClickListener(this);
    phoneLayout.setOnClickListener(this);
    changeLayout.setOnClickListener(this);
    couponLayout.setOnClickListener(this);
    payButton.setOnClickListener(this);
    // Types 3 to 6 each get their own background, head image and title; any other type keeps what
    // the layout shows.
    switch (Integer.parseInt(orderType)) {
        case 3:
          bgImage.setImageResource(R.drawable.bg_pay_order1);
          headImage.setImageResource(R.drawable.head_order1);
          titleText.setText("初级经纪人");
          break;
        case 4:
          bgImage.setImageResource(R.drawable.bg_pay_order2);
          headImage.setImageResource(R.drawable.head_order2);
          titleText.setText("中级经纪人");
          break;
        case 5:
          bgImage.setImageResource(R.drawable.bg_pay_order3);
          headImage.setImageResource(R.drawable.head_order3);
          titleText.setText("高级经纪人");
          break;
        case 6:
          bgImage.setImageResource(R.drawable.bg_pay_order4);
          headImage.setImageResource(R.drawable.head_order4);
          titleText.setText("资深经纪人");
          break;
      }
    LoginInfoEntity loginInfo = LoginCache.getInstance().getLoginInfo();
    if (loginInfo != null) {
      phoneText.setText(loginInfo.getPhone());
    }
    // Type 7 shows a text label in place of the amount, while the total and the pay button below
    // still show originalPrice.
    if (Integer.parseInt(orderType) !=7) {
      moneyText.setText("￥" + originalPrice);
    }else {
      moneyText.setText("面议");
    }
    totalText.setText("￥" + originalPrice);
    // payPrice starts at the full price and only drops once a coupon is applied by default or by
    // the popup's confirm.
    payPrice = originalPrice;
    if (wechatPay){
      payButton.setText("微信支付");
    } else {
      payButton.setText("去支付" + " ¥ " + originalPrice);
    }
  }

  /**
   * Builds the order from the login phone, the level type, the chosen period and the coupon, sends
   * it, and on success either starts payment or goes straight to the chat.
   */
  private void submitOrder() {
    RegistersArkEntity params = new RegistersArkEntity();
    params.setCustomConsultPhone(LoginCache.getInstance().getLoginInfo().getPhone());
    params.setCustomBindPhone(LoginCache.getInstance().getLoginInfo().getPhone());
    params.setOrderOrigin(1);
    params.setOrderPlatform(2);
    params.setPayType(1);
    params.setPayId(1);
    // server level type
    params.setServerLevelType(levelType);
    // An offline appointment sends neither period nor date; otherwise a tapped date is sent and
    // the server's default date is the fallback.
    if (!offlineAppointment) {
      params.setAppointmentPeriodCode(periodCode);
      if (!TextUtils.isEmpty(appointmentDate)) {
        params.setAppointmentDate(appointmentDate);
      } else {
        params.setAppointmentDate(selectedDateKey);
      }
    }
    // Both null and 0 mean no coupon, so the coupon id is only set for a real choice.
    if (selectedCouponId != null && selectedCouponId != 0) {
      params.setUserCouponId("" + selectedCouponId);
    }
    //缓存
    AppPreferences.getInstance().setOrderType(orderType);
    AppPreferences.getInstance().setOrderType(levelIdText);
    AgentApi.submitRegisterOrder(params, new ResponseCallback<SimpleJsonArkEntity<PayReqArkEntity>>() {
      @Override
      public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<PayReqArkEntity> response) {
        // "0000" is the success code across all these API calls. The order sn is kept as regId and
        // stored before payment so the payment result can refer to it.
        if (response.getCode().equals("0000") && response.getData()!=null) {
            regId = response.getData().getRegisterOrderSn();
            AppPreferences.getInstance().setOrderId(response.getData().getRegisterOrderSn());
            // A coupon that covers the whole price leaves payPrice at 0, so the chat opens without
            // payment; for example a price of 50.0 with a 60.0 coupon.
            if (payPrice <=0){
              openChat();
            }else {
              PayManager.getInstance().pay(response.getData());
            }
        } else {
          showToast(response.getMsg());
        }
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorString) {
        showToast("加载失败，请检查网络");
      }
    });
  }

  /**
   * Inflates one tab per calendar day into layout. The three lists gain exactly one entry per day,
   * so index i in them always matches calendarList index i, which the tab handler relies on.
   */
  private void addTimeSlots(
          LinearLayout layout,
          final OrderTimeAdapter2 adapter) {
    final List<TextView> weekTexts = new ArrayList<>();
    final List<TextView> dateTexts = new ArrayList<>();
    final List<View> indicators = new ArrayList<>();
    for (int i = 0; i < calendarList.size(); i++) {
      View itemView = LayoutInflater.from(this).inflate(R.layout.layout_confirm_order_time_view, null);
      final TextView week = itemView.findViewById(R.id.tv_order_time_week);
      final TextView date = itemView.findViewById(R.id.tv_order_time_day);
      final View indicator = itemView.findViewById(R.id.line_order_time);
      week.setText(calendarList.get(i).getDayStr());
      date.setText(calendarList.get(i).getDateStr());
      weekTexts.add(week);
      dateTexts.add(date);
      indicators.add(indicator);
      // The tab whose date equals selectedDateKey is highlighted, and each day that does not match
      // highlights tab 0, so with an empty key the first tab appears current.
      if (selectedDateKey.equals(calendarList.get(i).getDateStr())) {
        weekTexts.get(i).setTextColor(Color.parseColor("#333333"));
        dateTexts.get(i).setTextColor(Color.parseColor("#333333"));
        indicators.get(i).setVisibility(View.VISIBLE);
      } else {
        weekTexts.get(0).setTextColor(Color.parseColor("#333333"));
        dateTexts.get(0).setTextColor(Color.parseColor("#333333"));
        indicators.get(0).setVisibility(View.VISIBLE);
      }
      final int index = i;
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // A tab tap greys every tab, stores the 1-based day index for click(), and points the
          // shared adapter at that day's periods; the third tab, for example, sets
          // selectedSlotIndex to 3.
          for (int j = 0; j < calendarList.size(); j++) {
            weekTexts.get(j).setTextColor(Color.parseColor("#999999"));
            dateTexts.get(j).setTextColor(Color.parseColor("#999999"));
            indicators.get(j).setVisibility(View.GONE);
          }
          selectedSlotIndex = index + 1;
          adapter.updateData(calendarList.get(index).getPeriodList());
          weekTexts.get(index).setTextColor(Color.parseColor("#333333"));
          dateTexts.get(index).setTextColor(Color.parseColor("#333333"));
          indicators.get(index).setVisibility(View.VISIBLE);
        }
      });
      layout.addView(itemView);
    }
  }

  private void loadCalendarList() {
    // Fetches the bookable days for levelId while loadDefaultTime runs alongside it; if the reply
    // has no calendar list, the previous calendarList stays in place.
    AgentApi.getAppointmentTimes3Day(levelId + "", 1, new ResponseCallback<SimpleJsonArkEntity<GetYuyueTimeArkEntity>>() {
      @Override
      public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<GetYuyueTimeArkEntity> response) {
        if (response.getCode().equals("0000") && response.getData() != null) {
          if (response.getData().getCalendarList() !=null){
            if (!TextUtils.isEmpty(response.getData().getNearestDateStr())){
              nearestDate = response.getData().getNearestDateStr();
            }
            if (!TextUtils.isEmpty(response.getData().getNearestStartTimeStr())){
              nearestTime = response.getData().getNearestStartTimeStr();
            }
            calendarList = response.getData().getCalendarList();
          }
          // Marks the period that starts at startTime on the day matching selectedDateKey. This
          // only matches once loadDefaultTime has answered; until then the key is empty and no day
          // matches.
          for (int i = 0; i < calendarList.size(); i++) {
            if (calendarList.get(i).getDateStr().equals(selectedDateKey)) {
              Log.d("abcdefg", "222: ");
              for (int j = 0; j < calendarList.get(i).getPeriodList().size(); j++) {
                calendarList.get(i).getPeriodList().get(j).setClick(false);
                if (calendarList.get(i).getPeriodList().get(j).getStartTimeStr().equals(startTime)) {
                  calendarList.get(i).getPeriodList().get(j).setClick(true);
                  timeText.setText(selectedDateKey + "（" + dayStr + "）" + startTime + "-" + endTime);
                }
              }
            }
          }
          // Scans the days in order for the first free period, and the labeled break leaves both
          // loops at once. With day 1 fully booked and day 2's second period free, timeRange and
          // selectedDate come from day 2 and hasSelectableTime ends true.
          if (calendarList.size() > 0) {
            wechatPay = false;
            // 取第一个可预约的时间段
            loop:
            for (GetYuyueTimeArkEntity.CalendarListBean calendar : calendarList) {
              List<GetYuyueTimeArkEntity.CalendarListBean.PeriodListBean> calendarPeriod = calendar.getPeriodList();
              if (calendarPeriod != null && calendarPeriod.size() > 0) {
                for (GetYuyueTimeArkEntity.CalendarListBean.PeriodListBean periodBean : calendarPeriod) {
                  if (periodBean.isSelectable()) {
                    timeRange = periodBean.getStartTimeStr() + "-" + periodBean.getEndTimeStr();
                    selectedDate = calendar.getDateStr();
                    hasSelectableTime = true;
                    break loop;
                  } else {
                    wechatPay = false;
                    hasSelectableTime = false;
                  }
                }
              }
            }
          }
        }
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorString) {
        showToast("网络异常，请稍后重试");
      }
    });
  }

  private void loadDefaultTime() {
    // Gets the server's suggested slot and shows it straight away; its date, times, day text and
    // period code become the defaults the order falls back on.
    AgentApi.getAppointmentTimes(levelId + "", new ResponseCallback<SimpleJsonArkEntity<GetYuyueTimeChooseArkEntity>>() {
      @Override
      public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<GetYuyueTimeChooseArkEntity> response) {
        if (response.getCode().equals("0000") && response.getData() != null) {
          selectedDateKey = response.getData().getDateStr();
          startTime = response.getData().getStartTimeStr();
          endTime = response.getData().getEndTimeStr();
          dayStr = response.getData().getDayStr();
          periodCode = response.getData().getPeriodCode();
          timeText.setText(selectedDateKey + "（" + dayStr + "）" + startTime + "-" + endTime);
        }
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorString) {
        showToast("网络异常，请稍后重试");
      }
    });
  }

  private void loadLevels() {
    // Replaces levelId with the first returned level's id, then starts both time queries with it.
    // An empty or failed reply starts neither, so the calendar stays empty and the change row only
    // toasts.
    AgentApi.getServiceLevels(new ResponseCallback<SimpleJsonArkEntity<List<LevelsArkEntity>>>() {
      @Override
      public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<List<LevelsArkEntity>> response) {
        if (response.getCode().equals("0000") && response.getList() != null && response.getList().size() > 0) {
          levelId = response.getList().get(0).getId();
          loadCalendarList();
          loadDefaultTime();
        }
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorString) {
        showToast("网络异常，请稍后重试");
      }
    });
  }

  private void loadCouponList(int price, int type, int flag) {
    // Queries coupons for this price, type and flag, replaces couponList on success, then in three
    // passes sets the coupon row's visibility, restores the selected mark, and applies a default
    // coupon to the price.
    AgentApi.fetchCouponsForRegOrder(price, type, flag, new ResponseCallback<SimpleJsonArkEntity<List<CardVoucherListArkEntity>>>() {
          @Override
          public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<List<CardVoucherListArkEntity>> response) {
            dismissLoadingDialog();
            if (response.getCode().equals("0000") && response.getList() != null) {
              couponList = response.getList();
            } else {
              showToast(response.getMsg());
            }
            // Walks the coupons until the first usable one: the coupon row shows if one is usable
            // and the hint shows otherwise, and both type fields end on the type of the last
            // coupon visited.
            for (CardVoucherListArkEntity coupon : couponList) {
          couponType = coupon.getCouponType();  //券的类型
          pendingCouponType = coupon.getCouponType();  //券的类型
          if (coupon.isUsable()) {
            couponLayout.setVisibility(View.VISIBLE);
            couponHint.setVisibility(View.GONE);
            break;
          } else {
            couponLayout.setVisibility(View.GONE);
            couponHint.setVisibility(View.VISIBLE);
          }
        }
        // Re-marks the row whose id equals appliedCouponId so a selection survives the reload; an
        // empty list instead resets every coupon field and the total to the full price.
        if (couponList != null && couponList.size() > 0) {
          Log.d("abcdef", "onSuccess:3 ");
          for (CardVoucherListArkEntity couponItem : couponList) {
            Log.i("onSuccess: ",appliedCouponId +","+couponItem.getUserCouponId());
            if (couponItem.getUserCouponId() == appliedCouponId){
              couponItem.setSelected(true);
            }else {
              couponItem.setSelected(false);
            }
          }
        } else {
          couponLayout.setVisibility(View.GONE);
          couponHint.setVisibility(View.VISIBLE);
          couponFlag = flagNo;
          couponType = 0;
          selectedDenom=0;
          pendingCouponType = 0;
          pendingCouponId=0;
          selectedCouponId=0;
          appliedCouponId=-1;
          defaultCouponId=-1;
          payPrice = originalPrice;
          totalText.setText("￥" + StringUtil.formatAmount(payPrice));
        }
        // The first coupon flagged as default is applied immediately, without the popup's confirm;
        // a type 3 default also hides the appointment row.
        if (couponList.size() != 0) {
          int defaultDenom = couponList.get(0).getDenom();
          boolean defaultFlag=false;
          for (CardVoucherListArkEntity coupon : couponList) {
            defaultFlag = coupon.isIsDefault();
            Log.d("abcdef", "onSuccess: default1---" + coupon.isIsDefault());
            if (defaultFlag) {
              selectedCouponId = coupon.getUserCouponId();
              appliedCouponId = coupon.getUserCouponId();
              couponType = coupon.getCouponType();  //券的类型
              pendingCouponType = coupon.getCouponType();  //券的类型
              if(coupon.getCouponType()== 3){
                timeLayout.setVisibility(View.GONE);
              } else {
                timeLayout.setVisibility(View.VISIBLE);
              }
              defaultDenom = coupon.getDenom();
              break;
            }
          }
              if (defaultFlag) {
                Log.d("abcdef", "onSuccess: ");
                couponHint.setVisibility(View.GONE);
                couponLayout.setVisibility(View.VISIBLE);
            couponMoneyText.setText("-￥" + new BigDecimal(Long.valueOf(defaultDenom)
                    ).divide(new BigDecimal(100)).toString());
           // Example: originalPrice 199.0 with a default denom of 5000 gives 149.0, while a denom
           // of 25000 gives a negative value that the next branch floors to 0.
           payPrice = originalPrice - Float.parseFloat(new BigDecimal(Long.valueOf(defaultDenom)
           ).divide(new BigDecimal(100)).toString());
            if (payPrice > 0) {
              totalText.setText("￥" + StringUtil.formatAmount(payPrice));
              if (wechatPay) {
                payButton.setText("微信支付");
              } else {
                payButton.setText("去支付" + " ¥ " + StringUtil.formatAmount(payPrice));
              }
            } else {
              payPrice = 0;
              totalText.setText("￥" + 0);
              if (wechatPay) {
                payButton.setText("微信支付");
              } else {
                payButton.setText("去支付" + " ¥ " + 0);
              }
            }
            discountAmount = defaultDenom;
            selectedDenom = defaultDenom;
          } else {
            Log.d("abcdef", "onSuccess2: ");
            couponHint.setVisibility(View.VISIBLE);
            couponLayout.setVisibility(View.GONE);
            couponFlag = "0";
            couponType = 0;
            pendingCouponType = 0;
          }

        } else {
          couponHint.setVisibility(View.VISIBLE);
          couponLayout.setVisibility(View.GONE);
          couponFlag = "0";
        }
        // Hands the resulting list to the adapter at the end, whichever branch ran above.
        couponAdapter.setData(couponList, false);
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorString) {
        dismissLoadingDialog();
        showToast("加载失败，请检查您的网络");
      }
    });
  }

  private void exchangeCoupon(String code) {
    // Redeems a typed code for the logged-in phone; on success it reloads the coupons, and the
    // reload's own callback later gives the adapter the new list.
    AgentApi.exchangeCoupon(code, LoginCache.getInstance().getLoginInfo().getPhone(), new ResponseCallback<SimpleJsonArkEntity<CouponsExchangeArkEntity>>() {
      @Override
      public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<CouponsExchangeArkEntity> response) {
        if (response.getCode().equals("0000")) {
          showToast("兑换成功");
          loadCouponList(levelPrice, levelType, c2cFlag);
          couponAdapter.setData(couponList, false);
          couponAdapter.notifyDataSetChanged();
        } else {
          showToast(response.getMsg());
        }
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorString) {
        showToast("加载失败，请检查网络");
      }
    });
  }

  //优惠券
  private void showCouponPopup(CouponAdapter2 couponAdapter) {
    // Builds a full-screen popup around couponAdapter, dims the activity and centres the popup
    // over rootLayout.
    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    wm.getDefaultDisplay().getWidth();
    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View contentView = inflater.inflate(R.layout.layout_confirm_order_coupon, null);
    final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    final EditText couponCodeEdit = contentView.findViewById(R.id.et_coupon_code);
    final TextView couponTip = contentView.findViewById(R.id.tv_coupon_tip);
    RecyclerView couponRecycler = contentView.findViewById(R.id.rcy_coupon);
    LinearLayoutManager lm = new LinearLayoutManager(this);
    couponRecycler.setLayoutManager(lm);
    couponRecycler.setAdapter(couponAdapter);
    contentView.findViewById(R.id.img_coupon_close).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        popupWindow.dismiss();
        setWindowAlpha(1f);
      }
    });
    // Confirm turns the pending choice into the applied one: id, denomination and type are copied
    // and the coupon text and totals redrawn. A denomination of 0 shows the no-coupon text and
    // charges the full price.
    contentView.findViewById(R.id.tv_coupon_confirm).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        couponFlag = flagYes;
        discountAmount = selectedDenom;
        Log.i("onClick: ",discountAmount+"11");
        selectedCouponId = pendingCouponId;
        appliedCouponId = defaultCouponId;
        if (discountAmount == 0){
          couponMoneyText.setText("暂不使用优惠券");
        } else {
          couponMoneyText.setText("-￥" + new BigDecimal(Long.valueOf(discountAmount)
          ).divide(new BigDecimal(100)).toString());
        }

        couponType = pendingCouponType;
        //券类型为3时不显示选择预约
        if (pendingCouponType==3){
          timeLayout.setVisibility(View.GONE);
        } else {
          timeLayout.setVisibility(View.VISIBLE);
        }
        // Same arithmetic as the default-coupon path: 199.0 minus 5000 / 100 gives 149.0, and any
        // result at or below 0 becomes 0.
        payPrice = originalPrice - Float.parseFloat(new BigDecimal(Long.valueOf(discountAmount)
        ).divide(new BigDecimal(100)).toString());
        if (payPrice > 0) {
          totalText.setText("￥" + StringUtil.formatAmount(payPrice));
          if (wechatPay) {
            payButton.setText("微信支付");
          } else {
            payButton.setText("去支付" + " ¥ " + StringUtil.formatAmount(payPrice));
          }
        } else {
          payPrice = 0;
          totalText.setText("￥" + 0);
          if (wechatPay) {
            payButton.setText("微信支付");
          } else {
            payButton.setText("去支付" + " ¥ " + 0);
          }
        }
        popupWindow.dismiss();
        setWindowAlpha(1f);
      }
    });
    contentView.findViewById(R.id.img_coupon_change).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // An empty code only shows the tip and sends no request.
        if (couponCodeEdit.getText().toString().isEmpty()) {
          couponTip.setVisibility(View.VISIBLE);
          return;
        }
        couponTip.setVisibility(View.GONE);
        exchangeCoupon(couponCodeEdit.getText().toString());
      }
    });

    contentView.measure(0, 0);
    setWindowAlpha(0.5f);
    // Focusable with outside touches ignored, so the popup closes only through its buttons or
    // back; the dismiss listener restores the alpha in every case.
    popupWindow.setFocusable(true);
    popupWindow.setOutsideTouchable(false);
    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        setWindowAlpha(1f);
      }
    });
    popupWindow.showAtLocation(rootLayout, Gravity.CENTER,0,0);

  }

  private void openChat() {
    // Opens the chat with fixed entry values, records setPayFinish(1), then finishes every
    // instance of this activity through ActivityUtils and this one as well.
    ChatUserConsultListEntity consultListEntity = new ChatUserConsultListEntity();
    consultListEntity.setType(0);
    ChatParamEntity params = new ChatParamEntity();
    params.setSkipType(2);
    params.setChatUserConsultListEntity(consultListEntity);
    params.setUserEntranceType(2);
    params.setEntranceProductName("");
    AppPreferences.getInstance().setPayFinish(1);
    ChatArkActivity.start(RegistrationConfirmOrderArkActivity.this, params);
    com.blankj.utilcode.util.ActivityUtils.finishActivity(RegistrationConfirmOrderArkActivity.class);
    finish();
  }

  //预约时间
  private void showTimePopup(OrderTimeAdapter2 timeAdapter) {
    // Builds the bottom popup: a three-column grid of the current day's periods, a row of day tabs
    // from addTimeSlots, and offline, confirm and close actions.
    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    wm.getDefaultDisplay().getWidth();
    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View contentView = inflater.inflate(R.layout.layout_confirm_order_time_ark, null);
    final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    RecyclerView timeRecycler = contentView.findViewById(R.id.rcy_order_time);
    GridLayoutManager gm = new GridLayoutManager(this, 3);
    timeRecycler.setLayoutManager(gm);
    TextView offlineHint = contentView.findViewById(R.id.tv_order_time_offline);
    timeRecycler.setAdapter(timeAdapter);
    LinearLayout timeLayout = contentView.findViewById(R.id.ll_confirm_order_time);
    TextView timeHint = contentView.findViewById(R.id.tv_order_time_hint);
      // The offline option is always visible; the hint text is set only for types "3" and "6", and
      // other types keep the layout's text.
      offlineHint.setVisibility(View.VISIBLE);
      if (orderType.equals("3")) {
        timeHint.setText("我们的专家会在您预约的时间内与您进行沟通，以了解您的病史、保单、预算等信息，请注意接听来电。");
      } else if (orderType.equals("6")){
        timeHint.setText("具体预约沟通时间在支付成功后进行私约，只要双方时间碰得上，啥时候都可以。");
      }
    addTimeSlots(timeLayout, timeAdapter);
    offlineHint.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Choosing offline makes the order go without period or date and shows a
        // pending-appointment text in orange in place of a time.
        offlineAppointment = true;
        setWindowAlpha(1f);
        popupWindow.dismiss();
        timeText.setText("支付成功后进行私约");
        timeText.setTextColor(Color.parseColor("#ff8c00"));
        changeText.setVisibility(View.VISIBLE);
        changeText.setTextColor(Color.parseColor("#17C3D2"));
        changeIcon.setVisibility(View.VISIBLE);
      }
    });
    contentView.findViewById(R.id.tv_order_time_confirm).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // timeSelected is set by a click on a free period in click(), and confirming requires it.
        if (timeSelected) {
          offlineAppointment = false;
          setWindowAlpha(1f);
          popupWindow.dismiss();
          // Only type "1" takes its date from the pending fields, which click() sets to the picked
          // period's day. Others keep the date set by click().
          if(orderType.equals("1")) {
            selectedDate = pendingDateStr;
            appointmentDate = pendingDateStr;
            selectedDay = pendingDayStr;
          }

          // The text is built from appointmentDate and timeRange as the last tap in click() left
          // them.
          timeText.setText(appointmentDate +"(" + selectedDay + ") " +timeRange);
          timeText.setTextColor(Color.parseColor("#333333"));
          changeText.setVisibility(View.VISIBLE);
          changeText.setTextColor(Color.parseColor("#17C3D2"));
          changeIcon.setVisibility(View.VISIBLE);
        } else {
          showToast("请选择预约时间");
        }
      }
    });
    contentView.findViewById(R.id.img_order_time_close).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Closing keeps what click() already stored, including timeText, periodCode and
        // timeSelected, because click() writes those as soon as a period is tapped.
        setWindowAlpha(1f);
        popupWindow.dismiss();
      }
    });

    contentView.measure(0, 0);
    setWindowAlpha(0.5f);
    popupWindow.setFocusable(true);
    popupWindow.setOutsideTouchable(false);
    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        setWindowAlpha(1f);
      }
    });
    popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM,0,0);
  }

  private void showPaySuccessDialog() {
    // OK opens the disease info screen with regId and finishes this activity; regId only has a
    // value after a successful order reply.
    View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_pay_success, null);
    TextView ok = contentView.findViewById(R.id.tv_ok);
    final Dialog dialog = new Dialog(this, R.style.alertDialog);
    dialog.setContentView(contentView);
    dialog.show();
    ok.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        DiseaseInformPageParamsEntity params = new DiseaseInformPageParamsEntity();
        params.setRegId(regId);
        RegistrationDiseaseInfoActivity.start(RegistrationConfirmOrderArkActivity.this, params);
        dialog.dismiss();
        finish();
      }
    });
  }

  private void loadAgreement() {
    // Keeps the returned string in agreementText and saves it through ArkLoginCache.saveFangToken;
    // a failed request only shows a toast.
    AgentApi.submitToken(new ResponseCallback<SimpleJsonArkStringEntity<String>>() {
      @Override
      public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkStringEntity<String> response) {
        if (response.getCode().equals("0000") && response.getData() != null) {
          agreementText = response.getData();
          ArkLoginCache.getInstance().saveFangToken(agreementText);
        }
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorString) {
        showToast("网络异常，请稍后重试");
      }
    });
  }

  private void handlePayError(int errCode) {
    // Code 0 opens the chat. Each listed negative code shows a failure toast and opens the record
    // detail for this order with orderType, levelIdText and regId, and any other code is ignored.
    switch (errCode) {
      case 0:
        openChat();
        break;
      case -4:
      case -5:
      case -3:
      case -1:
      case -2:
        showToast("支付失败");
        RegistrationRecordEntity param = new RegistrationRecordEntity();
        param.setType(Integer.parseInt(orderType));
        param.setLevel(levelIdText);
        param.setId(regId);
        RegistrationRecordDetailActivity.start(this, param);
        break;
    }
  }
}
