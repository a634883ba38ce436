/*
 * Maps each app operation to one server endpoint under /platform, as static methods that keep no
 * state between calls. Most methods create a fresh RequestBuilder and fill it in one of two ways:
 * addParam values are read back with getParams() for the ApiClient params helpers, and addExtra
 * values are read back with getExtras() for the map helpers. The call then goes to ApiClient with
 * a path and a JsonResponseHandler, whose generic type names the response shape the caller
 * expects. Some methods read the current user, the application instance, stored preferences or
 * device data, so those must be ready before the call. uploadImages is the only method that takes
 * no handler and returns its result directly.
 */
package com.jalnetia.app.api;

import com.loopj.android.http.RequestParams;
import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.PrefsUtil;
import com.jalnetia.app.model.SuperItems;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.agent.Product;
import com.jalnetia.app.model.authorization.AuthorizationData;
import com.jalnetia.app.model.circle.AgentBean;
import com.jalnetia.app.model.circle.ChatBean;
import com.jalnetia.app.model.circle.ChatGroup;
import com.jalnetia.app.model.circle.ChatGroupUser;
import com.jalnetia.app.model.circle.ChatLogData;
import com.jalnetia.app.model.circle.ChatUserBean;
import com.jalnetia.app.model.circle.CircleFriendBean;
import com.jalnetia.app.model.circle.GroupChatData;
import com.jalnetia.app.model.circle.SendChatRequest;
import com.jalnetia.app.model.circle.SourceAgentBean;
import com.jalnetia.app.model.found.ArticleData;
import com.jalnetia.app.model.found.CentralData;
import com.jalnetia.app.model.found.NotificationData;
import com.jalnetia.app.model.found.Picture;
import com.jalnetia.app.model.found.UnReadNotifyNumBean;
import com.jalnetia.app.model.good.BizeofCentralBean;
import com.jalnetia.app.model.good.CategoryResponse;
import com.jalnetia.app.model.good.HisStoreData;
import com.jalnetia.app.model.good.ItemData;
import com.jalnetia.app.model.good.PayCharge;
import com.jalnetia.app.model.good.PayResult;
import com.jalnetia.app.model.good.StoreStats;
import com.jalnetia.app.model.good.SuperiorData;
import com.jalnetia.app.model.index.Article;
import com.jalnetia.app.model.index.BadgeVo;
import com.jalnetia.app.model.index.DaySaleByoffset;
import com.jalnetia.app.model.index.DayTeamCommission;
import com.jalnetia.app.model.index.NativeHomeBean;
import com.jalnetia.app.model.index.WelcomeBean;
import com.jalnetia.app.model.live.LiveBroadcastBean;
import com.jalnetia.app.model.login.BaseResponse;
import com.jalnetia.app.model.login.LoginData;
import com.jalnetia.app.model.order.AllSaleOrderData;
import com.jalnetia.app.model.order.ChangeData;
import com.jalnetia.app.model.order.ChangePackData;
import com.jalnetia.app.model.order.FrozenStockData;
import com.jalnetia.app.model.order.ManageBean;
import com.jalnetia.app.model.order.OrderAuditorStatu;
import com.jalnetia.app.model.order.OrderDetail;
import com.jalnetia.app.model.order.ProductSpecs;
import com.jalnetia.app.model.order.ShipResult;
import com.jalnetia.app.model.order.ShipmentDeliveryBean;
import com.jalnetia.app.model.order.ShippingCompanyBean;
import com.jalnetia.app.model.order.Shippings;
import com.jalnetia.app.model.order.StockBillData;
import com.jalnetia.app.model.order.StockBillDetail;
import com.jalnetia.app.model.order.StockData;
import com.jalnetia.app.model.order.TodeliverData;
import com.jalnetia.app.model.order.UnShipedData;
import com.jalnetia.app.model.pay.ChannelData;
import com.jalnetia.app.model.pay.Qrdata;
import com.jalnetia.app.model.pay.WxapppayBean;
import com.jalnetia.app.model.personal.AreaData;
import com.jalnetia.app.model.personal.BizOfPointBean;
import com.jalnetia.app.model.personal.BizeOfOfflineAuditor;
import com.jalnetia.app.model.personal.BizofAreaData;
import com.jalnetia.app.model.personal.BizofBlendBean;
import com.jalnetia.app.model.personal.InviteData;
import com.jalnetia.app.model.personal.InviteUpgradeDetail;
import com.jalnetia.app.model.personal.InviteUserStatus;
import com.jalnetia.app.model.personal.OfflineAuditorData;
import com.jalnetia.app.model.personal.UpdateInfo;
import com.jalnetia.app.model.user.Common;
import com.jalnetia.app.model.user.UploadImageResponse;
import com.jalnetia.app.model.user.User;
import com.jalnetia.app.model.wallet.BankCardBean;
import com.jalnetia.app.model.wallet.BillSearchData;
import com.jalnetia.app.model.wallet.BilltypeCommon;
import com.jalnetia.app.model.wallet.BizRechargeData;
import com.jalnetia.app.model.wallet.BizofPaymentBookData;
import com.jalnetia.app.model.wallet.CheckBankCardResponse;
import com.jalnetia.app.model.wallet.PaymentBook;
import com.jalnetia.app.model.wallet.RechargeBackData;
import com.jalnetia.app.model.wallet.RechargeCreatData;
import com.jalnetia.app.model.wallet.UnWithDrawBean;
import com.jalnetia.app.model.wallet.WalletChartData;
import com.jalnetia.app.model.wallet.WalletData;
import com.jalnetia.app.model.wallet.WillArriveBeanData;
import com.jalnetia.app.model.wallet.WithDrawBeanData;
import com.jalnetia.app.model.wallet.WithdrawData;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Has no fields and no constructor, and every member is static. Each method builds its own request
 * data locally, so calls do not share or leak state into one another.
 */
public class PlatformApi {
	/**
	 * Sends cellphone and password as extras to /platform/auth, the same path that loginWithWechat
	 * uses. The two methods differ only in which extra keys they send.
	 */
	public static void login(String cellphone, String password,
			JsonResponseHandler<SuperRequest<LoginData>> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addExtra("cellphone", cellphone).addExtra("password", password);
		ApiClient.getWithMap("/platform/auth", rb.getExtras(), responseHandler);
	}

	/**
	 * Posts the WeChat open id and access token to the same /platform/auth path that password
	 * login uses, and expects the same LoginData response.
	 */
	public static void loginWithWechat(String wechatOpenId, String accessToken,
			JsonResponseHandler<SuperRequest<LoginData>> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addExtra("wechatOpenId", wechatOpenId).addExtra("accessToken",
				accessToken);
		ApiClient.getWithMap("/platform/auth", rb.getExtras(), responseHandler);
	}

	/**
	 * Sends only the cellphone, as an extra, to the v2 phone-code path.
	 */
	public static void sendPhoneCode(String cellphone,
			JsonResponseHandler<BaseResponse> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addExtra("cellphone", cellphone);
		ApiClient.getWithMap("/platform/phoneCode/v2", rb.getExtras(),
				responseHandler);
	}

	/**
	 * Forwards the caller's raw Map unchanged, so the caller must supply every key the server
	 * expects. Nothing here adds or checks fields.
	 */
	public static void register(Map params,
			JsonResponseHandler<SuperRequest<LoginData>> responseHandler) {
		ApiClient.getWithMap("/platform/account/register", params,
				responseHandler);
	}

	/**
	 * Forwards the caller's map unchanged like register, but through postWithMap instead of
	 * getWithMap.
	 */
	public static void resetPassword(Map params,
			JsonResponseHandler<BaseResponse> responseHandler) {
		ApiClient.postWithMap("/platform/account/resetPassword", params,
				responseHandler);
	}

	/**
	 * Sends the invite code as an extra. bindMasterInviteCode sends the same key to a different
	 * path.
	 */
	public static void validateInviteCode(String inviteCode,
			JsonResponseHandler<BaseResponse> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addExtra("inviteCode", inviteCode);
		ApiClient.getWithMap("/platform/inviteCodeAgent/validate",
				rb.getExtras(), responseHandler);
	}

	/**
	 * Sends no request data. The cast only fixes the static type of the null argument, while other
	 * methods pass a bare null to the same helper.
	 */
	public static void getWxPaySignature(
			JsonResponseHandler<SuperRequest<WxapppayBean>> responseHandler) {
		ApiClient.postWithParams("/platform/wxapppay/signature2",
				(RequestParams) null, responseHandler);
	}

	/**
	 * The caller's orderNo is sent under the key outTradeNo, as a param rather than an extra.
	 */
	public static void queryWxPayStatus(String orderNo,
			JsonResponseHandler<BaseResponse> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addParam("outTradeNo", orderNo);
		ApiClient.postWithParams("/platform/wxapppay/paystatus2",
				rb.getParams(), responseHandler);
	}

	/**
	 * The orderType argument is used as the whole request path, so callers must pass an endpoint
	 * path and not a type code.
	 */
	public static void getCircleFriends(String orderType,
			JsonResponseHandler<SuperRequest<List<CircleFriendBean>>> responseHandler) {

		ApiClient.postWithParams(orderType, (RequestParams) null, responseHandler);

	}

	/**
	 * As in getCircleFriends, the first argument is the request path. A type of 1 asks for pages
	 * of 10; any other value asks for 3000. For example, type 2 with offset 0 asks for up to 3000
	 * rows in one call.
	 */
	public static void getAgentList(String orderType,
			int offset,
			JsonResponseHandler<SuperRequest<AgentBean>> responseHandler,int type) {
		RequestBuilder rb = RequestBuilder.create();
		if (type==1) {
			rb.addParam("limit", 10 );
		} else {
			rb.addParam("limit", 3000);
		}
		rb.addParam("offset",  offset);
		ApiClient.postWithParams(orderType, rb.getParams(), responseHandler);
	}

	/**
	 * Uses the caller's string as the path and sends no data, the same pattern as
	 * getCircleFriends.
	 */
	public static void getSourceAgents(String orderType,
			JsonResponseHandler<SuperRequest<SourceAgentBean>> responseHandler) {
		ApiClient.postWithParams(orderType, (RequestParams) null, responseHandler);
	}

	/**
	 * Copies five fields of the request object into extras. The getters are called directly, so
	 * sendChatRequest must not be null.
	 */
	public static void sendChatMessage(SendChatRequest sendChatRequest,
			JsonResponseHandler<BaseResponse> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addExtra("sendId", sendChatRequest.getSendId())
				.addExtra("receivers", sendChatRequest.getReceivers())
				.addExtra("msgType", sendChatRequest.getMsgType())
				.addExtra("msgContent", sendChatRequest.getMsgContent())
				.addExtra("extContent", sendChatRequest.getExtContent());
		// Posting extras here sends a message, while getChatLog sends params to this same
		// /platform/chat path to read history.
		ApiClient.getWithMap("/platform/chat", rb.getExtras(), responseHandler);
	}

	/**
	 * msgId is appended to the path as given. No encoding is applied here, and a null id becomes
	 * the text "null" in the URL.
	 */
	public static void getChat(String msgId,
			JsonResponseHandler<SuperRequest<ChatBean>> responseHandler) {
		ApiClient.postWithParams("/platform/chat/" + msgId,
				(RequestParams) null, responseHandler);
	}

	/**
	 * Pages through the conversation with toUser 10 entries at a time, starting at the caller's
	 * offset.
	 */
	public static void getChatLog(int offset, String toUser,
			JsonResponseHandler<SuperRequest<ChatLogData>> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addParam("offset", offset).addParam("limit", 10)
				.addParam("toUser", toUser);
		ApiClient.postWithParams("/platform/chat", rb.getParams(),
				responseHandler);

	}

	/**
	 * Sends no data. The handler receives the unread notification count bean.
	 */
	public static void getUnreadNotifyCount(
			JsonResponseHandler<SuperRequest<UnReadNotifyNumBean>> responseHandler) {
		ApiClient.postWithParams("/platform/notification/status",
				(RequestParams) null, responseHandler);
	}

	/**
	 * The type param filters the search. markNotificationRead sends the same type value as an
	 * extra to clear that type.
	 */
	public static void getNotifications(int offset,int type,
			JsonResponseHandler<SuperRequest<NotificationData>> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addParam("offset", offset).addParam("type", type)
				.addParam("limit", 10);
		ApiClient.postWithParams("/platform/notification/search",
				rb.getParams(), responseHandler);

	}

	/**
	 * keywords is added only when non-null, but articleType is always added, even when it is null.
	 */
	public static void searchArticles(int offset, String articleType,
			String keywords,
			JsonResponseHandler<SuperRequest<ArticleData>> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addParam("offset", offset).addParam("limit", 10);
		rb.addParam("articleType", articleType);
		if (keywords != null) {
			rb.addParam("keywords", keywords);
		}
		ApiClient.postWithParams("/platform/article/search", rb.getParams(),
				responseHandler);
	}

	/**
	 * Sends the notification type as an extra to the readTime path.
	 */
	public static void markNotificationRead(int type,
			JsonResponseHandler<BaseResponse> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addExtra("type", type);
		ApiClient.getWithMap("/platform/notification/readTime", rb.getExtras(),
				responseHandler);
	}

	/**
	 * Passes a bare null instead of params because the native home endpoint takes no filters.
	 */
	public static void getHomeData(
			JsonResponseHandler<SuperRequest<NativeHomeBean>> responseHandler) {
		ApiClient
				.postWithParams("/platform/home/native", null, responseHandler);
	}

	/**
	 * Sends no data. The handler receives the current user's profile.
	 */
	public static void getProfile(
			JsonResponseHandler<SuperRequest<User>> responseHandler) {
		ApiClient.postWithParams("/platform/profile", null, responseHandler);
	}

	/**
	 * Both the current and new password go as extras through postWithMap.
	 */
	public static void updatePassword(String password, String newPassword,
			JsonResponseHandler<BaseResponse> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addExtra("password", password).addExtra("newPassword", newPassword);
		ApiClient.postWithMap("/platform/account/updatePassword",
				rb.getExtras(), responseHandler);
	}

	/**
	 * viewOrderStatus is sent only when non-null. isMyPayOrder becomes a number, so true sends
	 * isMyPayOrder=1 and false sends isMyPayOrder=0. searchOrders posts to this same list path.
	 */
	public static void getOrderList(int offset,
			JsonResponseHandler<SuperRequest<AllSaleOrderData>> responseHandler, String viewOrderStatus, boolean isMyPayOrder) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addParam("offset", offset).addParam("limit", 10);
		if (viewOrderStatus != null) {
			rb.addParam("viewOrderStatus", viewOrderStatus);
		}
		if (isMyPayOrder) {
			rb.addParam("isMyPayOrder", 1);
		} else {
			rb.addParam("isMyPayOrder", 0);
		}
		ApiClient.postWithParams("/platform/v3/order/list", rb.getParams(),
				responseHandler);
	}

	/**
	 * inventoryReason is always added, even when null, while viewOrderStatus is added only when
	 * non-null.
	 */
	public static void getInventoryOrderList(int offset,
			JsonResponseHandler<SuperRequest<AllSaleOrderData>> responseHandler, String viewOrderStatus,String inventoryReason) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addParam("offset", offset).addParam("limit", 10);
		rb.addParam("inventoryReason", inventoryReason);
		if (viewOrderStatus != null) {
			rb.addParam("viewOrderStatus", viewOrderStatus);
		}

		ApiClient.postWithParams("/platform/inventoryOrder/list", rb.getParams(),
				responseHandler);
	}

	/**
	 * The order id is carried only in the path, and the map argument is null.
	 */
	public static void deleteOrder(long orderId,
			JsonResponseHandler<BaseResponse> responseHandler) {
		ApiClient.deleteWithMapUrl("/platform/v3/order/" + orderId, null, responseHandler);
	}

	/**
	 * Sends no data. The handler receives a list of shipping companies.
	 */
	public static void getShippingCompanies(
			JsonResponseHandler<SuperRequest<List<ShippingCompanyBean>>> responseHandler) {

		ApiClient.postWithParams("/platform/shippingCompany/findAll", (RequestParams) null,
				responseHandler);
	}

	/**
	 * Uses the same /platform/v3/order/{id} path as deleteOrder, but through postWithParams and
	 * with no data.
	 */
	public static void getOrderDetail(long orderId,
			JsonResponseHandler<SuperRequest<OrderDetail>> responseHandler) {
		ApiClient.postWithParams("/platform/v3/order/" + orderId,
				(RequestParams) null, responseHandler);
	}

	/**
	 * The shippingCompanyId argument is sent under the key shippingCompany. The Shippings array is
	 * placed in the extras as a single value. The order id goes into the path, ending with
	 * /shippingv2.
	 */
	public static void shipOrder(long orderId, String shippingCompanyId,
			String shippingStatus, String shippingNo, Shippings[] shippings,
			JsonResponseHandler<SuperRequest<ShipResult>> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addExtra("shippingCompany", shippingCompanyId)
				.addExtra("shippingNo", shippingNo)
				.addExtra("shippings", shippings)
				.addExtra("shippingStatus", shippingStatus);
		ApiClient.getWithMap("/platform/v3/order/" + orderId + "/shippingv2",
				rb.getExtras(), responseHandler);

	}

	/**
	 * Shares the order list endpoint with getOrderList but sends keywords in place of
	 * viewOrderStatus and isMyPayOrder.
	 */
	public static void searchOrders(int offset, String keywords,
			JsonResponseHandler<SuperRequest<AllSaleOrderData>> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addParam("offset", offset).addParam("keywords", keywords)
				.addParam("limit", 10);
		ApiClient.postWithParams("/platform/v3/order/list", rb.getParams(),
				responseHandler);
	}

	/**
	 * The handler type is CategoryResponse directly, not wrapped in SuperRequest as most handlers
	 * here are.
	 */
	public static void getCategories(
			JsonResponseHandler<CategoryResponse> responseHandler) {
		ApiClient.postWithParams("/platform/category/search",
				(RequestParams) null, responseHandler);
	}

	/**
	 * Calling equals on the literal never throws, so a null categoryName is not treated as the
	 * all-category case and is still added as a param.
	 */
	public static void getProductsByCategory(int offset,
			String categoryName,
			JsonResponseHandler<SuperRequest<ItemData>> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addParam("offset", offset).addParam("limit", 10);
		// the "all" category is sent without a category filter
		if (!"全部".equals(categoryName))
			rb.addParam("categoryName", categoryName);
		ApiClient.postWithParams("/platform/product/search", rb.getParams(),
				responseHandler);
	}

	/**
	 * Uses the same product search endpoint as getProductsByCategory, but filters by productName
	 * and always adds it.
	 */
	public static void searchProducts(int offset, String productName,
			JsonResponseHandler<SuperRequest<ItemData>> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addParam("offset", offset).addParam("limit", 10)
				.addParam("productName", productName);
		ApiClient.postWithParams("/platform/product/search", rb.getParams(),
				responseHandler);
	}

	/**
	 * Pages another user's shop by targetUserId, 10 items per page from the caller's offset.
	 */
	public static void getOtherShopProducts(String targetUserId, int offset,
			JsonResponseHandler<SuperRequest<HisStoreData>> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addParam("targetUserId", targetUserId).addParam("offset", offset)
				.addParam("limit", 10);
		ApiClient.postWithParams("/platform/product/otherShop",
				rb.getParams(), responseHandler);
	}

	/**
	 * Sends only offset and a fixed limit of 10.
	 */
	public static void getSupplierStore(int offset,
			JsonResponseHandler<SuperRequest<HisStoreData>> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addParam("offset", offset).addParam("limit", 10);
		ApiClient.postWithParams("/platform/store/supplier", rb.getParams(),
				responseHandler);
	}

	/**
	 * isInventory is passed through as the caller's int without checking its value.
	 */
	public static void getShareSales(int offset, int isInventory,
			JsonResponseHandler<SuperRequest<HisStoreData>> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addParam("offset", offset).addParam("limit", 10)
				.addParam("isInventory", isInventory);
		ApiClient.postWithParams("/platform/store/shareSales", rb.getParams(),
				responseHandler);
	}

	/**
	 * Uses the same fixed page size as the other product searches, but a path scoped to the user's
	 * own agent products.
	 */
	public static void getMyAgentProducts(int offset,
			JsonResponseHandler<SuperRequest<ItemData>> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addParam("offset", offset).addParam("limit", 10);
		ApiClient.postWithParams("/platform/product/search/myOwnAgentProduct",
				rb.getParams(), responseHandler);
	}

	/**
	 * Same paging as getMyAgentProducts, on the published-products path.
	 */
	public static void getMyPublishedProducts(int offset,
			JsonResponseHandler<SuperRequest<ItemData>> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addParam("offset", offset).addParam("limit", 10);
		ApiClient.postWithParams(
				"/platform/product/search/myOwnPublishedProduct",
				rb.getParams(), responseHandler);
	}

	/**
	 * Sends no data. The handler receives the store statistics bean.
	 */
	public static void getStoreStats(
			JsonResponseHandler<SuperRequest<StoreStats>> responseHandler) {
		ApiClient.postWithParams("/platform/myStats/stats",
				(RequestParams) null, responseHandler);
	}

	/**
	 * Forwards the caller's map unchanged to the myInfo path through getWithMap.
	 */
	public static void updateProfile(Map params,
			JsonResponseHandler<BaseResponse> responseHandler) {

		ApiClient.getWithMap("/platform/profile/myInfo", params,
				responseHandler);
	}

	/**
	 * Builds a RequestParams directly instead of using RequestBuilder, puts the file under the key
	 * fileName, and sends it through ApiClient.get, a helper no other method here uses.
	 */
	public static void uploadImage(java.io.File file,
			JsonResponseHandler<UploadImageResponse> responseHandler) {
		RequestParams params = new RequestParams();
		try {
			params.put("fileName", file);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		ApiClient.get("/platform/file", params, responseHandler);
	}

	/**
	 * Keys the files as fileName[0], fileName[1] and so on, in array order. TreeMap sorts keys as
	 * strings, so with eleven files fileName[10] sorts before fileName[2]. The string returned by
	 * syncPost is passed straight back to the caller.
	 */
	public static String uploadImages(java.io.File[] file) {
		Map<String, Object> paramsMap = new TreeMap<String, Object>();
		try {
			for (int i = 0; i < file.length; i++) {
				paramsMap.put("fileName[" + i + "]", file[i]);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ApiClient.syncPost("/platform/file", paramsMap);
	}

	/**
	 * Sends no data. The handler receives the wallet statistics bean.
	 */
	public static void getWalletStats(
			JsonResponseHandler<SuperRequest<WalletData>> responseHandler) {
		ApiClient.postWithParams("/platform/myPocketStats", null,
				responseHandler);
	}

	/**
	 * Forwards the caller's withdrawal map unchanged through getWithMap.
	 */
	public static void withdraw(Map params,
			JsonResponseHandler<BaseResponse> responseHandler) {
		ApiClient.getWithMap("/platform/myPocketStats/withdraw", params,
				responseHandler);
	}

	/**
	 * Sends no data. The handler receives the list of the user's bank cards.
	 */
	public static void getBankCards(
			JsonResponseHandler<SuperRequest<List<BankCardBean>>> responseHandler) {
		ApiClient.postWithParams(
				"/platform/userBankCard/myBankCards",
				(RequestParams) null, responseHandler);

	}

	/**
	 * The offset argument is sent under the key page. When billSearchData is null, only page and
	 * limit are sent. Otherwise each filter is added only if CommonUtils.isNotBlankOrNull passes,
	 * and fields are renamed: bill type becomes paymentEventType, order id becomes saleOrderCode,
	 * and cellphone becomes receiveCellphone. A start day X is sent as XT00:00:00 and an end day Y
	 * as YT23:59:59, so both boundary days are covered in full.
	 */
	public static void getPaymentBooks(int offset, BillSearchData billSearchData,
			JsonResponseHandler<SuperRequest<BizofPaymentBookData>> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addParam("page", offset).addParam("limit", 10);
		if (billSearchData != null) {
			if (CommonUtils.isNotBlankOrNull(billSearchData.getBillType())) {
				rb.addParam("paymentEventType", billSearchData.getBillType());
			}
			if (CommonUtils.isNotBlankOrNull(billSearchData.getStarttime())) {
				rb.addParam("startTime", billSearchData.getStarttime() + "T00:00:00");
			}
			if (CommonUtils.isNotBlankOrNull(billSearchData.getEndtime())) {
				rb.addParam("endTime", billSearchData.getEndtime() + "T23:59:59");
			}
			if (CommonUtils.isNotBlankOrNull(billSearchData.getOrdeid())) {
				rb.addParam("saleOrderCode", billSearchData.getOrdeid());
			}
			if (CommonUtils.isNotBlankOrNull(billSearchData.getCellphone())) {
				rb.addParam("receiveCellphone", billSearchData.getCellphone());
			}
		}

		ApiClient.postWithParams("/platform/v3/paymentBook/list", rb.getParams(),
				responseHandler);
	}

	/**
	 * The entry id is appended to the path as given, and no data is sent.
	 */
	public static void getPaymentBook(String id,
			JsonResponseHandler<SuperRequest<PaymentBook>> responseHandler) {
		ApiClient.postWithParams("/platform/v3/paymentBook/" + id,
				(RequestParams) null, responseHandler);
	}

	/**
	 * The id is appended to the inventoryBook path. getInventoryBook lists entries from the same
	 * base path.
	 */
	public static void getInventoryBookDetail(String id,
			JsonResponseHandler<SuperRequest<StockBillDetail>> responseHandler) {
		ApiClient.postWithParams("/platform/myInventory/inventoryBook/" + id,
				(RequestParams) null, responseHandler);
	}

	/**
	 * Pages withdrawal records 10 at a time from the caller's offset.
	 */
	public static void getWithdrawRecords(int offset,
			JsonResponseHandler<SuperRequest<WithdrawData>> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addParam("offset", offset).addParam("limit", 10);
		ApiClient.postWithParams("/platform/paymentBook/search/withdraw",
				rb.getParams(), responseHandler);
	}

	/**
	 * Forwards the caller's card details map unchanged.
	 */
	public static void addBankCard(Map params,
			JsonResponseHandler<BaseResponse> responseHandler) {
		ApiClient.getWithMap("/platform/userBankCard", params, responseHandler);
	}

	/**
	 * The card id goes into the path and the caller's map supplies the check fields. The response
	 * type is CheckBankCardResponse, not wrapped in SuperRequest.
	 */
	public static void checkBankCard(long bankId, Map params,
			JsonResponseHandler<CheckBankCardResponse> responseHandler) {
		ApiClient.getWithMap("/platform/userBankCard/" + bankId + "/check",
				params, responseHandler);
	}

	/**
	 * Forwards the caller's map through postWithMap, as resetPassword does for the login password.
	 */
	public static void resetPayPassword(Map params,
			JsonResponseHandler<BaseResponse> responseHandler) {
		ApiClient.postWithMap("/platform/user/payPassword/reset", params,
				responseHandler);
	}

	/**
	 * Builds exactly the same request to the same path as validatePayPassword.
	 */
	public static void checkPayPassword(String payPassword,
			JsonResponseHandler<BaseResponse> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addExtra("payPassword", payPassword);
		ApiClient.getWithMap("/platform/user/payPassword/check",
				rb.getExtras(), responseHandler);

	}

	/**
	 * The old and new pay passwords are sent as two extras through postWithMap.
	 */
	public static void changePayPassword(String oldPayPassword,
			String newPayPassword,
			JsonResponseHandler<BaseResponse> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addExtra("oldPayPassword", oldPayPassword);
		rb.addExtra("newPayPassword", newPayPassword);
		ApiClient.postWithMap("/platform/user/payPassword/change",
				rb.getExtras(), responseHandler);

	}

	/**
	 * Sends the caller's map to /platform/user/payPassword, the base path that the check, reset
	 * and change calls extend.
	 */
	public static void setPayPassword(Map params,
			JsonResponseHandler<BaseResponse> responseHandler) {
		ApiClient.getWithMap("/platform/user/payPassword", params,
				responseHandler);
	}

	/**
	 * Unlike the other delete calls, which pass a null map, this one passes extras holding the
	 * card id and the pay password.
	 */
	public static void deleteBankCard(long bankCardId, String payPassword,
			JsonResponseHandler<BaseResponse> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addExtra("userBankCardId", bankCardId).addExtra("payPassword",
				payPassword);
		ApiClient.deleteWithMapUrl("/platform/userBankCard", rb.getExtras(),
				responseHandler);
	}

	/**
	 * Sends the same inviteCode key as validateInviteCode, but to the master path and through
	 * postWithMap.
	 */
	public static void bindMasterInviteCode(String inviteCode,
			JsonResponseHandler<BaseResponse> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addExtra("inviteCode", inviteCode);
		ApiClient.postWithMap("/platform/inviteCodeAgent/master",
				rb.getExtras(), responseHandler);
	}

	/**
	 * Sends no data. The handler receives the list of chat groups.
	 */
	public static void getChatGroups(
			JsonResponseHandler<SuperRequest<List<ChatGroup>>> responseHandler) {
		ApiClient.postWithParams("/platform/chatgroup", (RequestParams) null,
				responseHandler);
	}

	/**
	 * imGroupId goes into the path as given, followed by /users.
	 */
	public static void getChatGroupUsers(String imGroupId,
			JsonResponseHandler<SuperRequest<List<ChatGroupUser>>> responseHandler) {
		ApiClient.postWithParams("/platform/chatgroup/" + imGroupId + "/users",
				(RequestParams) null, responseHandler);
	}

	/**
	 * msgType is sent under the key type, next to imGroupId and content.
	 */
	public static void sendGroupMessage(String msgType, String imGroupId,
			String content,
			JsonResponseHandler<BaseResponse> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addExtra("imGroupId", imGroupId).addExtra("content", content)
				.addExtra("type", msgType);
		ApiClient.getWithMap("/platform/chatgroup/message", rb.getExtras(),
				responseHandler);
	}

	/**
	 * Pages daily sales figures 10 rows at a time.
	 */
	public static void getDaySaleStats(int offset,
			JsonResponseHandler<SuperRequest<DaySaleByoffset>> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addParam("limit", 10).addParam("offset", offset);
		ApiClient.postWithParams("/platform/user/search/dayOrderAmount",
				rb.getParams(), responseHandler);
	}

	/**
	 * Same paging as getDaySaleStats, on the team order summary path.
	 */
	public static void getDayTeamStats(int offset,
			JsonResponseHandler<SuperRequest<DayTeamCommission>> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addParam("limit", 10).addParam("offset", offset);
		ApiClient.postWithParams("/platform/user/search/dayTeamOrderSummary",
				rb.getParams(), responseHandler);
	}

	/**
	 * The group id goes into the path, and offset and a limit of 10 page through its messages.
	 */
	public static void getGroupMessages(String imGroupId, int offset,
			JsonResponseHandler<SuperRequest<GroupChatData>> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addParam("limit", 10).addParam("offset", offset);
		ApiClient.postWithParams("/platform/chatgroup/" + imGroupId
				+ "/message", rb.getParams(), responseHandler);
	}

	/**
	 * The cellphone number is embedded in the path as given, not sent as a param.
	 */
	public static void getUserByCellphone(String cellphone,
			JsonResponseHandler<SuperRequest<ChatUserBean>> responseHandler) {
		ApiClient.postWithParams("/platform/user/cellphone/" + cellphone,
				(RequestParams) null, responseHandler);

	}

	/**
	 * comType chooses the path segment, so a comType of alipay reaches the same
	 * /platform/pay/alipay/sign path as getAlipaySign. getPaySign builds the same request but
	 * types the response as BaseResponse.
	 */
	public static void getSignedPay(String[] orderIds, String comType,
			JsonResponseHandler<SuperRequest<WxapppayBean>> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addExtra("orderIds", orderIds);
		ApiClient.getWithMap("/platform/pay/" + comType + "/sign",
				rb.getExtras(), responseHandler);
	}

	/**
	 * Fixes the channel segment in the path and otherwise sends the same orderIds extra as
	 * getSignedPay.
	 */
	public static void getWechatQrSign(String[] orderIds,
			JsonResponseHandler<SuperRequest<Qrdata>> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addExtra("orderIds", orderIds);
		ApiClient.getWithMap("/platform/pay/huashi_wx_qr/sign", rb.getExtras(),
				responseHandler);
	}

	/**
	 * Takes a single order id in the path, not an orderIds array as the sign calls do.
	 */
	public static void getWechatAppPay(String orderId,
			JsonResponseHandler<BaseResponse> responseHandler) {
		ApiClient.postWithParams("/platform/pay/huashi_wx_app/" + orderId,
				(RequestParams) null, responseHandler);
	}

	/**
	 * Fixed-channel form of getSignedPay. The response is typed as PayCharge.
	 */
	public static void getAlipaySign(String[] orderIds,
			JsonResponseHandler<SuperRequest<PayCharge>> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addExtra("orderIds", orderIds);
		ApiClient.getWithMap("/platform/pay/alipay/sign",
				rb.getExtras(), responseHandler);
	}

	/**
	 * Same request as getSignedPay. Only the handler's response type differs.
	 */
	public static void getPaySign(String[] orderIds, String orderType,
			JsonResponseHandler<BaseResponse> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addExtra("orderIds", orderIds);
		ApiClient.getWithMap("/platform/pay/" + orderType + "/sign",
				rb.getExtras(), responseHandler);
	}

	/**
	 * Copies resultStatus, memo and result from the payment result into extras. rs must not be
	 * null, since its getters are called directly.
	 */
	public static void notifyAlipayResult(PayResult rs,
			JsonResponseHandler<BaseResponse> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addExtra("resultStatus", rs.getResultStatus());
		rb.addExtra("memo", rs.getMemo());
		rb.addExtra("result", rs.getResult());
		ApiClient.getWithMap("/platform/alipay/notify/sync", rb.getExtras(),
				responseHandler);
	}

	/**
	 * Sends no data. The handler receives the list of startup promotions.
	 */
	public static void getStartupPromotions(
			JsonResponseHandler<SuperRequest<List<WelcomeBean>>> responseHandler) {
		ApiClient.postWithParams("/platform/promotion/appstartup", (RequestParams) null,
				responseHandler);

	}

	/**
	 * Only the new name travels as an extra. The group id is carried in the path.
	 */
	public static void renameChatGroup(String imGroupId, String newGroupName,
			JsonResponseHandler<BaseResponse> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addExtra("name", newGroupName);
		ApiClient.postWithMap("/platform/chatgroup/" + imGroupId,
				rb.getExtras(), responseHandler);
	}

	/**
	 * Both the group id and the user id are carried in the path, and no map is sent.
	 */
	public static void removeChatGroupUser(String imGroupId, String userId,
			JsonResponseHandler<BaseResponse> responseHandler) {
		ApiClient.deleteWithMapUrl("/platform/chatgroup/" + imGroupId + "/users/"
				+ userId, null, responseHandler);
	}

	// the owner (1) deletes the whole group, other members only leave it
	public static void deleteChatGroup(int ownerId, String imGroupId,
			JsonResponseHandler<BaseResponse> responseHandler) {
		// With group id g, ownerId 1 sends the delete to /platform/chatgroup/g, and any other
		// value, including 0, sends it to /platform/chatgroup/g/users/me.
		ApiClient.deleteWithMapUrl(ownerId==1?("/platform/chatgroup/" + imGroupId)
				:("/platform/chatgroup/" + imGroupId + "/users/me"), null, responseHandler);
	}

	/**
	 * Always asks for one page of up to 1000 entries from offset 0. The caller cannot page.
	 */
	public static void getTrustPayments(
			JsonResponseHandler<SuperRequest<WillArriveBeanData>> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addParam("offset", 0).addParam("limit", 1000);
		ApiClient.postWithParams(
				"/platform/myPocketStats/trustPayment/search", rb.getParams(),
				responseHandler);
	}

	/**
	 * Always asks for offset 0 and limit 100, a single fixed page.
	 */
	public static void getFrozenCash(
			JsonResponseHandler<SuperRequest<WithDrawBeanData>> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addParam("offset", 0).addParam("limit", 100);
		ApiClient.postWithParams("/platform/myPocketStats/frozenCash/search",
				rb.getParams(), responseHandler);
	}

	/**
	 * Sends user ids and a name through getWithMap to /platform/chatgroup, the same path
	 * getChatGroups posts to with no data.
	 */
	public static void createChatGroup(String[] userIds, String groupName,
			JsonResponseHandler<BaseResponse> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addExtra("userIds", userIds).addExtra("name", groupName);
		ApiClient.getWithMap("/platform/chatgroup", rb.getExtras(),
				responseHandler);
	}

	/**
	 * Uses the same /users path as getChatGroupUsers, but sends the user id array as an extra
	 * through getWithMap.
	 */
	public static void addChatGroupUsers(String[] userIds, String imGroupId,
			JsonResponseHandler<BaseResponse> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addExtra("userIds", userIds);
		ApiClient.getWithMap("/platform/chatgroup/" + imGroupId + "/users", rb.getExtras(),
				responseHandler);

	}

	/**
	 * serialNo is appended to the certification path, and no data is sent.
	 */
	public static void getBankCardCertification(String serialNo,
			JsonResponseHandler<BaseResponse> responseHandler) {
		ApiClient.postWithParams(
				"/platform/userBankCard/certification/" + serialNo,
				(RequestParams) null, responseHandler);

	}

	/**
	 * platform is sent as the string "0". vc and channel are read through CommonUtils from
	 * MbbAplication.getInstance(), so the application instance must exist when this runs.
	 */
	public static void checkAppVersion(
			JsonResponseHandler<SuperRequest<UpdateInfo>> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addParam("platform", "0")
				.addParam("vc",
						CommonUtils.getVersionCode(MbbAplication.getInstance()))
				.addParam("channel",
						CommonUtils.getChannel(MbbAplication.getInstance()));
		ApiClient.postWithParams("/platform/app/version/check", rb.getParams(),
				responseHandler);
	}

	/**
	 * A productId of 0 leaves out the product filter. The page is sent under the key page, and
	 * viewDocumentStatus is always RECOMMEND. getProductDocumentList uses the same path but sends
	 * its page under offset.
	 */
	public static void getProductDocuments(int page, long productId,
			JsonResponseHandler<SuperRequest<BizeofCentralBean>> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		if (productId != 0) {
			rb.addParam("productId", productId);
		}
		rb.addParam("page", page).addParam("limit", 10);
		rb.addParam("viewDocumentStatus", "RECOMMEND");
		ApiClient.postWithParams("/platform/productDocument", rb.getParams(),
				responseHandler);

	}

	/**
	 * The supplier id is read from MbbAplication's current user, so getUser() must return a user
	 * or this throws before any request is made.
	 */
	public static void getAgentRules(
			JsonResponseHandler<SuperRequest<List<BizofBlendBean>>> responseHandler) {

		ApiClient.postWithParams(
				("/platform/v3/agentRule/" + MbbAplication.getInstance()
						.getUser().getSupplierId()), (RequestParams) null,
				responseHandler);
	}

	/**
	 * Same user precondition as getAgentRules. Only the direct segment in the path differs.
	 */
	public static void getDirectAgentRules(
			JsonResponseHandler<SuperRequest<List<BizofBlendBean>>> responseHandler) {
		ApiClient.postWithParams(
				("/platform/v3/agentRule/direct/" + MbbAplication.getInstance()
						.getUser().getSupplierId()), (RequestParams) null,
				responseHandler);
	}

	/**
	 * Passes a null map. The order id in the path is the only input.
	 */
	public static void upgradeDelivery(long orderId, JsonResponseHandler<BaseResponse> responseHandler) {
		ApiClient.getWithMap("/platform/v3/order/" + orderId + "/upgradeDeliveryBy", null, responseHandler);
	}

	/**
	 * The order id is sent as an extra, not in the path as deleteOrder does.
	 */
	public static void cancelOrder(long orderId, JsonResponseHandler<BaseResponse> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addExtra("orderId", orderId);
		ApiClient.postWithMap("/platform/v3/order/cancel", rb.getExtras(), responseHandler);
	}

	public static void bindDevice(JsonResponseHandler<BaseResponse> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		// clientId comes from PrefsUtil, with the given default used when nothing is stored.
		// deviceId is read through CommonUtils from the application instance.
		rb.addExtra("clientId", PrefsUtil.getString("clientId", "")).addExtra("deviceId", CommonUtils.getDeviceId(MbbAplication.getInstance()));
		ApiClient.getWithMap("/platform/app/user/bind", rb.getExtras(), responseHandler);
	}

	/**
	 * The handler expects a Long fee wrapped in SuperRequest. orderId and totalAmount are sent as
	 * extras under the keys orderId and amount.
	 */
	public static void getShippingFee(long orderId, long totalAmount, JsonResponseHandler<SuperRequest<Long>> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addExtra("orderId", orderId).addExtra("amount", totalAmount);
		ApiClient.getWithMap("/platform/v3/order/shippingFee", rb.getExtras(), responseHandler);
	}

	/**
	 * inventoryType is sent only when non-null.
	 */
	public static void getInventory(int offset,
								 JsonResponseHandler<SuperRequest<StockData>> responseHandler,
								 String inventoryType) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addParam("offset", offset).addParam("limit", 10);
		if (inventoryType != null) {
			rb.addParam("inventoryType", inventoryType);
		}
		ApiClient.postWithParams("/platform/myInventory", rb.getParams(),
                responseHandler);
	}

	/**
	 * Shares the myInventory path with getInventory, adds keeperId, and always adds inventoryType,
	 * even when it is null.
	 */
	public static void getKeeperInventory(int offset,long keeperId,
						   JsonResponseHandler<SuperRequest<StockData>> responseHandler,
						   String inventoryType) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addParam("offset", offset).addParam("limit", 10);
		 rb.addParam("inventoryType", inventoryType) ;
		rb.addParam("keeperId", keeperId);
		ApiClient.postWithParams("/platform/myInventory", rb.getParams(),
				responseHandler);
	}

	/**
	 * Asks for offset 0 and limit 3000 in one call, with no paging from the caller.
	 */
	public static void getInventoryBook(
			JsonResponseHandler<SuperRequest<StockBillData>> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addParam("offset", 0).addParam("limit", 3000);
		ApiClient.postWithParams("/platform/myInventory/inventoryBook",
				rb.getParams(), responseHandler);
	}

	/**
	 * Unlike the other fixed-page lookups, offset and limit are sent as extras through
	 * getWithMap, not as params.
	 */
	public static void getUnWithdrawBalance(JsonResponseHandler<SuperRequest<UnWithDrawBean>> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addExtra("offset", 0).addExtra("limit", 100);
		ApiClient.getWithMap("/platform/myPocketStats/unWithdrawBalance/search",
                rb.getExtras(), responseHandler);
	}
	/**
	 * Sends only productId as a param.
	 */
	public static void getUnitedInventories(long productId, JsonResponseHandler<SuperRequest<List<TodeliverData>>> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addParam("productId", productId);
		ApiClient.postWithParams("/platform/myInventory/ownerUnitedInventories",
                rb.getParams(), responseHandler);
	}

	/**
	 * Posts productId and keeperId as params to the exchange path. submitUnitedExchange sends to
	 * the same path through getWithMap.
	 */
	public static void exchangeUnitedInventory(long productId,long keeperId, JsonResponseHandler<SuperRequest<ChangeData>> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addParam("productId", productId) ;
		rb.addParam("keeperId", keeperId) ;
		ApiClient.postWithParams("/platform/myInventory/united/exchange",
                rb.getParams(), responseHandler);
	}
	/**
	 * Sends the chosen ProductSpecs array with productId and keeperId as extras, on the path
	 * exchangeUnitedInventory reads from.
	 */
	public static void submitUnitedExchange(long productId, ProductSpecs[] productSpecs,long keeperId, JsonResponseHandler<SuperRequest<BaseResponse>> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addExtra("productId", productId);
		rb.addExtra("keeperId", keeperId);
		rb.addExtra("productSpecs", productSpecs);
		ApiClient.getWithMap("/platform/myInventory/united/exchange",
                rb.getExtras(), responseHandler);
	}

	/**
	 * Sends no data to the myInventory status path.
	 */
	public static void getUnshippedStatus(JsonResponseHandler<SuperRequest<UnShipedData>> responseHandler) {
		ApiClient.postWithParams("/platform/myInventory/status",
				(RequestParams) null, responseHandler);
	}
	/**
	 * The activityType argument is sent under the key activityStatus, and only when non-null.
	 */
	public static void getLiveBroadcasts(int offset, String activityType,
			JsonResponseHandler<SuperRequest<LiveBroadcastBean>> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addParam("offset", offset).addParam("limit", 10);
		if (activityType != null) {
			rb.addParam("activityStatus", activityType);
		}
		ApiClient.postWithParams("/platform/v3/broadcast/live/list",
				rb.getParams(), responseHandler);
	}
	/**
	 * currentPage is sent under the key offset, and productType under orderStatsType when
	 * non-null. A fromIndex of 1 selects the profit path; any other value, such as 2, selects the
	 * achievement path.
	 */
	public static void getProfitOrAchievement(int fromIndex, String productType, int currentPage, JsonResponseHandler<SuperRequest<AllSaleOrderData>> callback) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addParam("offset", currentPage).addParam("limit", 10);
		if (productType!= null) {
			rb.addParam("orderStatsType", productType);
		}
		if (fromIndex==1) {
			ApiClient.postWithParams("/platform/v3/orderAchievement/profit",
					rb.getParams(), callback);
		} else {
			ApiClient.postWithParams("/platform/v3/orderAchievement/achievement",
					rb.getParams(), callback);
		}
	}
	/**
	 * The order id goes into the path, and no map is sent.
	 */
	public static void cancelInventoryOrder(long orderId, JsonResponseHandler<BaseResponse> responseHandler) {
		ApiClient.postWithMap("/platform/inventoryOrder/" + orderId + "/cancelRequest", null, responseHandler);
	}

	/**
	 * type must not be null, because equalsIgnoreCase is called on it. status 0 sends enableAgent
	 * true, and any other status sends false. For example, type "0" with status 1 passes a null
	 * agentLevelCode and enableAgent false.
	 */
	public static void getInvitedUsers(int offset, int status, String type, JsonResponseHandler<SuperRequest<SuperItems<InviteData>>> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		// level code "0" means no level filter
		String levelCode =type.equalsIgnoreCase("0")?null:type;
		rb.addParam("offset", offset).addParam("limit", 10).addParam("agentLevelCode",levelCode).addParam("enableAgent",  status == 0);
		ApiClient.postWithParams("/platform/user/myInvitedUser",
				rb.getParams(), responseHandler);
	}
	/**
	 * Uses the same myInvitedUser path as getInvitedUsers, but sends only keywords with the paging
	 * values.
	 */
	public static void searchInvitedUsers(int offset,String keyword,  JsonResponseHandler<SuperRequest<SuperItems<InviteData>>> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addParam("offset", offset).addParam("limit", 10).addParam("keywords", keyword);
		ApiClient.postWithParams("/platform/user/myInvitedUser",
				rb.getParams(), responseHandler);
	}

	/**
	 * Sends a bare null and expects the invited-user statistics bean.
	 */
	public static void getInvitedUserStats(JsonResponseHandler<SuperRequest<InviteUserStatus>> responseHandler) {
		ApiClient
				.postWithParams("/platform/user/myInvitedUserStats", null, responseHandler);
	}

	/**
	 * Sends the product spec id as the only param.
	 */
	public static void getSkuConvertRules(long productSpecId, JsonResponseHandler<SuperRequest<List<ChangePackData>>> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addParam("productSpecId", productSpecId);
		ApiClient.postWithParams("/platform/v3/skuConvertRule",
				rb.getParams(), responseHandler);
	}

	/**
	 * The user id is appended to the path as given.
	 */
	public static void getUserById(String id, JsonResponseHandler<SuperRequest<User>> responseHandler) {
		ApiClient
				.postWithParams("/platform/user/"+id, null, responseHandler);
	}
	/**
	 * Sends the source and target spec ids, the keeper and the quantity as four extras through
	 * getWithMap.
	 */
	public static void convertUnited(long srcSpecId,long dstSpecId,int quantity, long keeperId,JsonResponseHandler<SuperRequest<BaseResponse>> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addExtra("srcSpecId", srcSpecId) ;
		rb.addExtra("dstSpecId", dstSpecId) ;
		rb.addExtra("keeperId", keeperId) ;
		rb.addExtra("quantity",quantity) ;
		ApiClient.getWithMap("/platform/v3/skuConvertRule/convertUnited",rb.getExtras(),responseHandler);
	}

	/**
	 * usedType RECHARGE is added only when isRecharge is true. The agent level code and supplier
	 * id come from the current user, so both getUser() and getAgentLevel() must be non-null.
	 */
	public static void getPayChannels(boolean isRecharge,
			JsonResponseHandler<SuperRequest<List<ChannelData>>> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addParam("terminalViewType", "APP");
		if(isRecharge){
			rb.addParam("usedType", "RECHARGE");
		}
		rb.addParam("agentLevelCode", MbbAplication.getInstance().getUser().getAgentLevel().getCode());
		rb.addParam("supplierId", MbbAplication.getInstance().getUser().getSupplierId());
		ApiClient.postWithParams("/platform/pay/channelConf",rb.getParams(),responseHandler);
	}
	/**
	 * Identical in path, key and helper to checkPayPassword.
	 */
	public static void validatePayPassword(String payPassword, JsonResponseHandler<BaseResponse> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addExtra("payPassword", payPassword);
		ApiClient.getWithMap("/platform/user/payPassword/check", rb.getExtras(), responseHandler);
	}
	/**
	 * Sends no data. The handler receives a list of superiors.
	 */
	public static void getSuperiorList(JsonResponseHandler<SuperRequest<List<SuperiorData>>> responseHandler) {
		ApiClient.postWithParams(
				"/platform/inventoryOrder/superiorList", (RequestParams) null,
				responseHandler);
	}
	/**
	 * The offset argument is sent under the key page, with the spec and keeper ids as filters.
	 */
	public static void getFrozenInventory(int offset, long keeperId,long productSpecId, JsonResponseHandler<SuperRequest<SuperItems<FrozenStockData>>> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addParam("page", offset).addParam("limit", 10).addParam("productSpecId",productSpecId).addParam("keeperId",keeperId);
		ApiClient.postWithParams(
				"/platform/myInventory/frozenInventory", rb.getParams(),
				responseHandler);

	}
	/**
	 * Sends no data. The handler receives a list of parsed authorization letters.
	 */
	public static void getAuthorizationLetters(JsonResponseHandler<SuperRequest<List<AuthorizationData>>> responseHandler) {
		ApiClient.postWithParams(
				"/platform/authorizationLetter/parsedLetters", (RequestParams) null,
				responseHandler);
	}

	/**
	 * Sends no data. The handler receives the list of bill types.
	 */
	public static void getBillTypes(JsonResponseHandler<SuperRequest<List<BilltypeCommon>>> responseHandler) {
		ApiClient.postWithParams("/platform/v3/paymentBook/eventTypeList",
				(RequestParams) null, responseHandler);

	}

	/**
	 * Sends no data. The handler receives the recharge products.
	 */
	public static void getRechargeProducts(JsonResponseHandler<SuperRequest<BizRechargeData>> responseHandler) {
		ApiClient.postWithParams("/platform/product/recharge",
				(RequestParams) null, responseHandler);
	}

	/**
	 * Sends the recharge items with orderType fixed to RECHARGE to the general /platform/v3/order
	 * path.
	 */
	public static void createRechargeOrder(RechargeCreatData[] creatDatas, JsonResponseHandler<SuperRequest<RechargeBackData>> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addExtra("items", creatDatas)
				.addExtra("orderType", "RECHARGE").addExtra("receiveAddressId", 10);
		ApiClient.getWithMap("/platform/v3/order", rb.getExtras(), responseHandler);
	}

	/**
	 * Sends only paymentBookStatus as a param.
	 */
	public static void getWalletPieChart(String paymentBookStatus, JsonResponseHandler<SuperRequest<WalletChartData>> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addParam("paymentBookStatus", paymentBookStatus);
		ApiClient.postWithParams("/platform/v3/paymentBook/pieChart",
				rb.getParams(), responseHandler);
	}

	/**
	 * Sends the same three extras as updatePaymentProof. Only the helper differs: getWithMap here,
	 * postWithMap there.
	 */
	public static void uploadPaymentProof(long orderId, String[] imageFileNames, String memo, JsonResponseHandler<BaseResponse> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addExtra("orderId", orderId) ;
		rb.addExtra("pictures", imageFileNames) ;
		rb.addExtra("memo", memo) ;
		ApiClient.getWithMap("/platform/v3/order/paymentProof",rb.getExtras(),responseHandler);
	}
	/**
	 * Same extras as uploadPaymentProof, sent through postWithMap.
	 */
	public static void updatePaymentProof(long orderId, String[] imageFileNames, String memo, JsonResponseHandler<BaseResponse> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addExtra("orderId", orderId) ;
		rb.addExtra("pictures", imageFileNames) ;
		rb.addExtra("memo", memo) ;
		ApiClient.postWithMap("/platform/v3/order/paymentProof",rb.getExtras(),responseHandler);
	}

	/**
	 * A null reason sends auditStatus APPROVED with no reason. Any non-null reason, even an empty
	 * one, sends REJECTED together with that reason.
	 */
	public static void auditPaymentProof(long orderId, String reason,
			JsonResponseHandler<BaseResponse> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addExtra("orderId", orderId) ;
		if (reason != null) {
			rb.addExtra("reason", reason) ;
			rb.addExtra("auditStatus", "REJECTED") ;
		} else {
			rb.addExtra("auditStatus", "APPROVED") ;
		}
		ApiClient.getWithMap("/platform/v3/order/paymentProof/audit",rb.getExtras(),responseHandler);
	}

	/**
	 * The page argument is sent under the key offset. viewDocumentStatus is always added, and
	 * keywords only when non-null.
	 */
	public static void getProductDocumentList(int page,String viewDocumentStatus,  String keywords,
			JsonResponseHandler<SuperRequest<SuperItems<CentralData>>> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addParam("offset", page).addParam("limit", 10);
		rb.addParam("viewDocumentStatus", viewDocumentStatus) ;
		if (keywords != null) {
			rb.addParam("keywords", keywords);
		}
		ApiClient.postWithParams("/platform/productDocument", rb.getParams(), responseHandler);
	}
	/**
	 * Pages the supplier's products 10 at a time.
	 */
	public static void getSupplierProducts(int page,
			JsonResponseHandler<SuperRequest<SuperItems<Product>>> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addParam("offset", page).addParam("limit", 10);
		ApiClient.postWithParams("/platform/product/mySupplierProduct", rb.getParams(), responseHandler);
	}

	/**
	 * pictures is added only when non-null. The other fields are always added.
	 */
	public static void createProductDocument(long productId, String title,
									  String description,
									  Picture[] pictures,
									  JsonResponseHandler<BaseResponse> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addExtra("productId", productId) ;
		rb.addExtra("title", title) ;
		rb.addExtra("description", description) ;
		if (pictures!=null) {
			rb.addExtra("pictures", pictures) ;
		}
		ApiClient.getWithMap("/platform/productDocument",rb.getExtras(),responseHandler);
	}
	/**
	 * The document id goes into the path, and no map is sent.
	 */
	public static void deleteProductDocument(long documentId, JsonResponseHandler<BaseResponse> responseHandler) {
		ApiClient.deleteWithMapUrl("/platform/productDocument/" + documentId, null, responseHandler);
	}

	/**
	 * isLike becomes the string "true" or "false" under favorited. The userId is read from the
	 * current user, so a user must be set before the call.
	 */
	public static void setFavorite(long documentId, boolean isLike, JsonResponseHandler<BaseResponse> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addExtra("extId", documentId) ;
		rb.addExtra("favoriteType", "DOCUMENT") ;
		rb.addExtra("userId", MbbAplication.getInstance().getUser().getUserId()) ;
		if (isLike) {
			rb.addExtra("favorited", "true") ;
		} else {
			rb.addExtra("favorited", "false") ;
		}
		ApiClient.postWithMap("/platform/v3/userFavorite", rb.getExtras(), responseHandler);
	}

	/**
	 * Sends auditType and auditStatus as given, and the page under the key page.
	 */
	public static void getAgentInvitations(String auditType, String auditStatus, int page, JsonResponseHandler<SuperRequest<BizeOfOfflineAuditor>> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addParam("auditType", auditType).addParam("auditStatus", auditStatus).addParam("limit", 10).addParam("page", page);
		ApiClient.postWithParams("/platform/v3/agentworkflow/invitations", rb.getParams(), responseHandler);
	}
	/**
	 * A null reason approves. Otherwise the call sends REJECTED and puts the reason under memo,
	 * not under reason as auditPaymentProof does.
	 */
	public static void auditAgentInvitation(int id, String reason, JsonResponseHandler<BaseResponse> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addExtra("id", id);
		if (reason == null) {
			rb.addExtra("auditStatus", "APPROVED");
		} else {
			rb.addExtra("auditStatus", "REJECTED");
			rb.addExtra("memo", reason);
		}
		ApiClient.getWithMap("/platform/v3/agentworkflow/auditv2", rb.getExtras(), responseHandler);
	}

	/**
	 * Posts to the same path and favoriteType as setFavorite, but sends saved in place of
	 * favorited. productId is sent as extId.
	 */
	public static void saveFavorite(long productId, JsonResponseHandler<BaseResponse> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addExtra("userId", MbbAplication.getInstance().getUser().getUserId());
		rb.addExtra("extId", productId);
		rb.addExtra("favoriteType", "DOCUMENT");
		rb.addExtra("saved", "true");
		ApiClient.postWithMap("/platform/v3/userFavorite", rb.getExtras(), responseHandler);
	}

	/**
	 * The status argument is sent under the key statsTimeType. getRecentNewAgents and
	 * getRecentProfit follow the same pattern on their own paths.
	 */
	public static void getRecentAchievement(String status,
			JsonResponseHandler<SuperRequest<List<ManageBean>>> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addParam("statsTimeType", status) ;
		ApiClient.postWithParams("/platform/user/recentAchievement", rb.getParams(), responseHandler);
	}
	/**
	 * Same single statsTimeType param as getRecentAchievement, on the new-agent path.
	 */
	public static void getRecentNewAgents(String status,
			JsonResponseHandler<SuperRequest<List<ManageBean>>> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addParam("statsTimeType", status) ;
		ApiClient.postWithParams("/platform/user/recentNewAgent", rb.getParams(), responseHandler);
	}
	/**
	 * Same single statsTimeType param, on the profit path.
	 */
	public static void getRecentProfit(String status,
			JsonResponseHandler<SuperRequest<List<ManageBean>>> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addParam("statsTimeType", status) ;
		ApiClient.postWithParams("/platform/user/recentProfit", rb.getParams(), responseHandler);
	}

	/**
	 * Sends no data. The handler receives the list of agent levels.
	 */
	public static void getAgentLevels(JsonResponseHandler<SuperRequest<List<Common>>> responseHandler) {
		ApiClient.postWithParams("/platform/v3/agentworkflow/agentLevels",
				(RequestParams) null, responseHandler);
	}

	/**
	 * The record id goes into the path.
	 */
	public static void getAuditorData(int id, JsonResponseHandler<SuperRequest<OfflineAuditorData>> responseHandler) {
		ApiClient.postWithParams("/platform/v3/agentworkflow/"+id,
				(RequestParams) null, responseHandler);
	}

	/**
	 * Sends the order id as a param. forwardOrder then uses one of the returned users.
	 */
	public static void getForwardableUsers(long orderid, JsonResponseHandler<SuperRequest<List<ShipmentDeliveryBean>>> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addParam("orderId", orderid);
		ApiClient.postWithParams("/platform/inventoryOrder/forwardableUsers", rb.getParams(),
				responseHandler);
	}
	/**
	 * The target user's id is sent under deliveryBy, and the order id goes into the forward path.
	 */
	public static void forwardOrder(long orderId, long id, JsonResponseHandler<BaseResponse> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addExtra("deliveryBy", id);
		ApiClient.getWithMap("/platform/v3/order/" + orderId + "/forward", rb.getExtras(), responseHandler);
	}

	/**
	 * Sends the page under the key page, with a fixed limit of 10.
	 */
	public static void getPointLogs(int page, JsonResponseHandler<SuperRequest<BizOfPointBean>> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addParam("page", page).addParam("limit", 10) ;
		ApiClient
				.postWithParams("/platform/points/logs", rb.getParams(), responseHandler);

	}
	/**
	 * Sends a bare null and expects the badge bean.
	 */
	public static void getHomeBadge( JsonResponseHandler<SuperRequest<BadgeVo>> callback) {
		ApiClient.postWithParams("/platform/home/badge", null, callback);
	}

	/**
	 * Unlike most lists here, the caller sets the limit. viewOrderStatus is always added.
	 */
	public static void getProofOrders(int limit,int page, String viewOrderStatus, JsonResponseHandler<SuperRequest<SuperItems<OrderDetail>>> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addParam("page", page).addParam("limit", limit).addParam("viewOrderStatus", viewOrderStatus);
		ApiClient.postWithParams("/platform/v3/order/proofOrders", rb.getParams(), responseHandler);
	}
	/**
	 * Sends no data. The handler receives the user's audit status.
	 */
	public static void getAuditStatus(JsonResponseHandler<SuperRequest<OrderAuditorStatu>> responseHandler) {
		ApiClient.postWithParams("/platform/v3/agentworkflow/userAuditStatus", null, responseHandler);
	}
	/**
	 * A null memo sends orderStatus CANCELLED. A non-null memo sends CANCEL_REJECTED and puts the
	 * memo under actionMemo.
	 */
	public static void auditCancelOrder(long orderId, String memo,JsonResponseHandler<BaseResponse> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addExtra("orderId", orderId);
		if (memo != null) {
			rb.addExtra("actionMemo", memo);
			rb.addExtra("orderStatus", "CANCEL_REJECTED");
		} else {
			rb.addExtra("orderStatus", "CANCELLED");
		}
		ApiClient.postWithMap("/platform/inventoryOrder/cancelAudit", rb.getExtras(), responseHandler);
	}

	/**
	 * Sends no data. The handler receives the list of areas.
	 */
	public static void getAreas(JsonResponseHandler<SuperRequest<List<AreaData>>> responseHandler) {
		ApiClient.postWithParams("/platform/area", (RequestParams) null, responseHandler);
	}
	/**
	 * The area id goes into the path.
	 */
	public static void getArea(int id, JsonResponseHandler<SuperRequest<BizofAreaData>> responseHandler) {
		ApiClient.postWithParams("/platform/area/" + id, (RequestParams) null, responseHandler);
	}

	/**
	 * Sends the WeChat credentials together with cellphone and password, and expects LoginData
	 * back, the same as login.
	 */
	public static void bindWechatAccount(String wechatOpenId, String accessToken, String cellphone, String password, JsonResponseHandler<SuperRequest<LoginData>> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addExtra("wechatOpenId", wechatOpenId);
		rb.addExtra("accessToken", accessToken);
		rb.addExtra("cellphone", cellphone);
		rb.addExtra("password", password);
		ApiClient.getWithMap("/platform/auth/wechat/bind", rb.getExtras(), responseHandler);
	}
	/**
	 * Sends only the WeChat open id and token to the account bind path, and expects a plain
	 * BaseResponse.
	 */
	public static void bindWechat(String wechatOpenId, String accessToken,JsonResponseHandler<BaseResponse> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addExtra("wechatOpenId", wechatOpenId);
		rb.addExtra("accessToken", accessToken);
		ApiClient.getWithMap("/platform/account/wechat/bind", rb.getExtras(), responseHandler);
	}
	/**
	 * Forwards the caller's map unchanged to the unbind path.
	 */
	public static void unbindWechat(Map params,
			JsonResponseHandler<BaseResponse> responseHandler) {
		ApiClient.getWithMap("/platform/account/wechat/unbind", params, responseHandler);
	}
	/**
	 * The shipping status argument is sent under the key shippingStatus, next to the order id.
	 */
	public static void updateShippingStatus(long orderId, String shippstatus, JsonResponseHandler<BaseResponse> responseHandler) {
		RequestBuilder rb = RequestBuilder.create();
		rb.addExtra("orderId", orderId).addExtra("shippingStatus", shippstatus);
		ApiClient.getWithMap("/platform/v3/order/toUnitedInventoryv2", rb.getExtras(), responseHandler);
	}
	/**
	 * The article id is appended to the path, and a bare null is sent as params.
	 */
	public static void getArticle(String articleId, JsonResponseHandler<SuperRequest<Article>> callback) {
		ApiClient.postWithParams("/platform/article/" + articleId, null, callback);
	}
	/**
	 * Sends a bare null and expects the invite-upgrade detail bean.
	 */
	public static void getInviteUpgradeDetail(JsonResponseHandler<SuperRequest<InviteUpgradeDetail>> responseHandler) {
		ApiClient.postWithParams("/platform/home/inviteUpgrade/detail", null, responseHandler);
	}
}
