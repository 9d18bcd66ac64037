/*
 * Shared string constants, most of them documented as cache keys for uploaded photos, the user's
 * avatar, home-page and store lists and store categories, plus a default goods image address and
 * one mutable flag.
 */
package com.ws.community.util;

public class CacheKeys {

	/**
	 * 用户上传的图片路径
	 */
	public static final String uploadPhotosKey="uplaod_photos";
	
	/**
	 * 用来存储用户的缓存头像位置
	 */
	public static final String userPhotoKey="user_photo";
	
	/**
	 * 默认的商品图
	 */
	public static final String defaultGoodsImageUrl="http://www.goods-store.example/data/files/store_275/goods_92/small_201507060158121101.jpg";
	
	/**
	 * 首页商家列表
	 */
	public static final String homeStoreContentKey="home_store_content";
	
	/**
	 * 首页广告列表
	 */
	public static final String homeAdverContentKey="home_adver_content";
	
	/**
	 * 商家列表
	 */
	public static final String storeContentKey="store_content";
	
	/**
	 * 商家分类列表
	 */
	public static final String storeCategoryContentKey="store_ category_content";
	
	/**
	 * 新首页之优选
	 */
	public static final String newHomeMotherSelectKey="NEW_HOME_MONTHER_SELECT";
	
	/**
	 * 新首页之明星推荐
	 */
	public static final String newHomeStarStoreKey="NEW_HOME_STAR_STORE";

	/**
	 * 新首页之快乐妈豆
	 */
	public static final String newHomeHappyMadouKey="NEW_HOME_HAPPY_MADOU";

	/**
	 * 新首页之好店上新
	 */
	public static final String newHomeGoodAddKey="NEW_HOME_GOOD_ADD";
	
	/**
	 * The only key here without a doc comment; like the new-home keys, its value is its own name
	 * in upper case.
	 */
	public static final String cacheSellerEleValidateListKey="CACHE_SELLER_ELE_VALIDATE_LIST";
	
	/**
	 * Not final, so any code can switch it at run time and every later reader sees the new value;
	 * it starts as true.
	 */
	public static boolean defaultEnabled=true;
}
