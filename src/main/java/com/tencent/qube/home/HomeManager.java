/*
 * Keeps the home screen's fast-link bookmarks in step across a FavoritesDbHelper store, an
 * in-memory item list and the Home view, and manages one cached wallpaper bitmap scaled to the
 * configured wallpaper height. Items load lazily through getItems, which fills the list either
 * from the bundled default XML or from the store. Adding and removing links changes both the store
 * and the list, while position, title, icon and new-flag updates go to the store. Link icons are
 * fetched by requestLinkIcon, whose request id is remembered so onImageReply can attach the
 * returned image and post a redraw to the main-thread handler.
 */
package com.tencent.qube.home;

import MTT.ImgReq;
import MTT.ImgRsp;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Xml;
import android.widget.Toast;

import com.qq.wup.packet.ServantRequest;
import com.tencent.qube.db.FavoritesDbHelper;
import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.cache.BitmapCache;
import com.tencent.qube.home.item.BookmarkItem;
import com.tencent.qube.util.FileUtils2;
import com.tencent.qube.util.LogUtil;
import com.tencent.qube.util.UrlUtils;
import com.tencent.qube.wup.WupDataFactory;
import com.tencent.smtt.R;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class HomeManager {
	/**
	 *cached Bitmap instance
	 */
	public Bitmap cachedBitmap;

	/**
	 * Maps each outstanding icon request id, as a boxed Integer, to the URL it was sent for; read
	 * by onImageReply.
	 */
	private Map pendingIcons = new HashMap();
	/**
	 * Icon width in pixels, read from resources on the first requestLinkIcon call; -1 means not
	 * read yet.
	 */
	private int itemWidth = -1;
	private FavoritesDbHelper linkStore = null;
	private Home home;
	private ArrayList items = null;
	/**
	 * Highest screen index seen in the default layout or in the store.
	 */
	private int maxCellIndex = 0;
	/**
	 * Bound to the main looper so item view updates posted from onImageReply run on the UI thread.
	 */
	private Handler handler = new HomeHandler(this, Looper.getMainLooper());

	public HomeManager() {
		this.linkStore = new FavoritesDbHelper();
	}

	/**
	 * Returns the bitmap unchanged when its height already matches; otherwise it scales it and
	 * recycles the input, so callers must use only the returned bitmap. Shorter images grow on
	 * both axes, e.g. height 400 to 800 gives scale 2.0 each way; taller ones shrink only
	 * vertically, e.g. 1000 to 800 gives 0.8 with the width kept.
	 */
	private static Bitmap scaleBitmapToHeight(Bitmap bitmap, int height) {
		if (bitmap == null)
			return null;
		Bitmap bm = bitmap;
		if (bitmap.getHeight() < height) {
			double scale = (float)height / (float)bitmap.getHeight();
			bm = BitmapCache.getInstance().scaleBitmap(bitmap, scale, scale);
			bitmap.recycle();
		} else if (bitmap.getHeight() > height) {
			double scale = (float)height / (float)bitmap.getHeight();
			bm = BitmapCache.getInstance().scaleBitmap(bitmap, 1.0f, scale);
			bitmap.recycle();
		} 
		return bm;
	}
	/**
	 * Reads bmPath plus ".png" from assets; any failure is logged and yields null, and an opened
	 * stream is closed in every case.
	 */
	private static Bitmap loadBitmap(String bmPath) {
		Bitmap bmp = null;
		if (bmPath==null)
			return null;
		InputStream open = null;
		try {
			open = FileUtils2.openAsset(bmPath+".png");
			bmp = BitmapCache.getInstance().decodeStream(open);
		} catch (Exception e) {
		    LogUtil.logThrowable("QubeHomeManager", e);
		}finally{
			if (open!=null) {
				try {
					open.close();
				} catch (Exception e) {
					LogUtil.error("QubeHomeManager", e.getMessage());
				}
			}
		}
		return bmp;
	}
	
	public int getMaxCellIndex() {
		return this.maxCellIndex;
	}
	
	/**
	 * Returns 0 on success, 1 for a null item, 2 for a blank URL, 3 if a matching URL is already
	 * listed, and 4 when the home has more than 8 screens and the store count is 144 or more or
	 * fails with -1.
	 */
	public int addFastLink(BookmarkItem item) {
		int ret = 0;
		if(item == null)
			return 1;

		if (item.url == null || "".equals(item.url.trim())) {
			ret = 2;
		} else
			if (this.containsLink(item.url)) {
				ret = 3;
			} else {
				if (this.home == null) {
					this.home = new Home(EngineManager.getInstance()
							.getHostContext());
				}
				boolean flag;
				if (this.home.screenCount > 8) {
					FavoritesDbHelper dbhelper = linkStore;
					int num = dbhelper.count2();
					if (num == -1 || num >= 144)
						flag = true;
					else
						flag = false;
				} else
					flag = false;
				if (flag) {
					ret = 4;
				} else {
					if (this.home == null) {
						this.home = new Home(EngineManager.getInstance()
								.getHostContext());
					}
					int[] positions = this.home.getWorkspaceSize();
					item.cellX = positions[0];
					item.cellY = positions[1];
					item.screen = positions[2];
					item.isNew = 1;
					if (item.title == null || "".equals(item.title.trim()) || item.title.equals(EngineManager.getInstance().getContext().getResources().getString(R.string.unknown_title))) {
						item.title = EngineManager.getInstance().getContext()
								.getResources()
								.getString(R.string.shortcut_no_title);
					}
					FavoritesDbHelper dbhelper1 = linkStore;

					// The store assigns the id before the item joins the list and the Home, so
					// later saveLayout and removeLink calls can address its row.
					item.id = dbhelper1.insertItem(item);
					getItems().add(item);
					if (this.home == null) {
						this.home = new Home(EngineManager.getInstance()
								.getHostContext());
					}
					this.home.addItem(item);
					if (item.tip != null) {
						Toast.makeText(EngineManager.getInstance().getContext(),	EngineManager.getInstance().getHostContext().getString(R.string.addfastlink_success), Toast.LENGTH_SHORT).show();
					}
					// An iconType of -1 marks a link without an icon yet, so one is requested from
					// the server.
					if (item.iconType == -1) {
						this.requestLinkIcon(item.url);
					}
				}
			}
		return ret;
	}

	/**
	 * Replaces the cached bitmap with the given resource scaled to the wallpaper height;
	 * keeps the old one if decoding fails.
	 */
	public Bitmap setBitmapFromResource(int resId) {
		Bitmap oldwppaper = this.cachedBitmap;
		int wallpaperHeight = EngineManager.getInstance().getConfigHolder()
				.getWallpaperHeight();
		Resources resources = EngineManager.getInstance().getResources();
		this.cachedBitmap = BitmapCache.getInstance().decodeResource(resources, resId);
		this.cachedBitmap = scaleBitmapToHeight(this.cachedBitmap, wallpaperHeight);
		if (this.cachedBitmap != null) {
			// The old bitmap, if any, is recycled only after the new one is ready.
			if (oldwppaper != null)
				oldwppaper.recycle();
		} else {
			this.cachedBitmap = oldwppaper;
		}
		return this.cachedBitmap;
	}

	/**
	 * get Bitmap from default resources
	 */
	public Bitmap getBitmapFromResource(Resources resources, int resId) {
		// Decodes only while no wallpaper is cached; after that, resId is ignored and the cached
		// bitmap is returned. Null resources give null.
		Bitmap bitmap = null;
		if (resources != null) {
			if (this.cachedBitmap == null) {
				int wallpaperHeight = EngineManager.getInstance()
						.getConfigHolder().getWallpaperHeight();
				bitmap = BitmapCache.getInstance().decodeResource(resources, resId);
				bitmap = scaleBitmapToHeight(bitmap, wallpaperHeight);
				if (bitmap != null) {
					this.cachedBitmap = bitmap;
				}
			}
			bitmap = this.cachedBitmap;
		}
		return bitmap;
	}

	/**
	 * get Bitmap from file
	 */
	public Bitmap getBitmapFromPath(String localPath) {
		// A null or empty path gives null; otherwise an already cached bitmap is returned instead
		// of decoding the file.
		Bitmap bitmap = null;
		if (localPath != null && !"".equals(localPath)) {
			if (this.cachedBitmap == null) {
				int wallpaperHeight = EngineManager.getInstance().getConfigHolder().getWallpaperHeight();
				bitmap = BitmapCache.getInstance().decodeFile(localPath);
				bitmap = scaleBitmapToHeight(bitmap, wallpaperHeight);
				if (bitmap != null) {
					this.cachedBitmap = bitmap;
				}
			}
			bitmap = this.cachedBitmap;
		}
		return bitmap;
	}
	
	public Home getHome() {
		if(this.home==null)
			this.home = new Home(EngineManager.getInstance().getHostContext());
		return this.home;
	}

	public ArrayList getLinks() {
		FavoritesDbHelper dbhelper = linkStore;
		ArrayList query = dbhelper.queryIntents();
		return query;
	}

	public void saveLayout(int id, int index, int cellX, int cellY) {
		FavoritesDbHelper dbhelper = linkStore;
		dbhelper.updatePosition(id, index, cellX, cellY);
	}

	/**
	 * Ignores replies whose result is not 1. The image is decoded once, and the same bitmap is set
	 * on every item whose URL matches the one stored for requestId; each match gets its own what 1
	 * message so the Home redraws it.
	 */
	public void onImageReply(int requestId, byte[] buffer, int result) {
		if(result==1) {
			ServantRequest requestPacket = WupDataFactory.decodeLoginResponse(buffer);
			ImgRsp imgRsp = null;
			if(requestPacket!=null)
				imgRsp = (ImgRsp)requestPacket.get("rsp");
			if (imgRsp != null) {
				byte imgBuf[] = imgRsp.data;
				Bitmap linkImg = BitmapCache.getInstance().decodeByteArray(imgBuf);

				if (linkImg != null) {
					String url = (String) this.pendingIcons.get(new Integer(requestId));
					if (url == null || "".equals(url.trim())) {
						return;
					}
					ArrayList items = getItems();
					int count = items.size();
					for (int i = 0; i < count; i++) {
						BookmarkItem item = (BookmarkItem) items.get(i);
						if (UrlUtils.isSameUrl(url, item.url)) {
							item.icon = linkImg;
							item.iconType = 0;
							Message msg = handler.obtainMessage();
							msg.what = 1;
							msg.obj = item;
							handler.sendMessage(msg);
						}
					}
				}
			}
		}
	}

	public void loadWorkspaceLayout(Context context) {
		// A false result from clearTable leads into the default-XML import; otherwise items come
		// from the store below, if they are not loaded already.
		boolean flag = linkStore.clearTable();
		if(!flag) {
			// fill the store with the default fast links from the bundled XML
			linkStore.createTable();
			BookmarkItem item = null;
			XmlResourceParser parser = context.getResources().getXml(
					R.xml.default_workspace);
			AttributeSet attrs = Xml.asAttributeSet(parser);
			// Events at the parser's starting depth are skipped, so only nested fastlink start
			// tags become items.
			int depth = parser.getDepth();
			while (true) {
				try {
					do {
						int type = parser.next();
						if (type == XmlPullParser.END_DOCUMENT) {
							// Reaching the end of the XML leaves the whole method, so after an
							// import items holds only the parsed links and the store query below
							// is not run.
							return;
						}
						if ((parser.getDepth() == depth)
								|| (!"fastlink".equals(parser.getName()))
								|| (type != XmlPullParser.START_TAG))
							continue;

						item = new BookmarkItem();
						// Attributes are read by position: title, URL, icon file name, cellX,
						// cellY, screen, itemType (default 1) and tip.
						item.title = attrs.getAttributeValue(0);
						item.url = attrs.getAttributeValue(1);
						String imgPath = "images/linkimages/"
								+ attrs.getAttributeValue(2);
						item.icon = loadBitmap(imgPath);
						item.iconType = 0;
						item.cellX = attrs.getAttributeIntValue(3, 0);
						item.cellY = attrs.getAttributeIntValue(4, 0);
						item.screen = attrs.getAttributeIntValue(5, 0);
						if (item.screen > this.maxCellIndex) {
							this.maxCellIndex = item.screen;
						}
						item.itemType = attrs.getAttributeIntValue(6, 1);
						item.tip = attrs.getAttributeValue(7);
						item.id = linkStore.insertItem(item);
						// Rows the store fails to insert, with an id of 0 or less, are left out of
						// the list.
						if (item.id <= 0) {
							continue;
						}
						if (this.items == null) {
							this.items = new ArrayList();
						}
						this.items.add(item);
					} while (true);
				} catch (Exception e) {
					// A failing event is logged, and parsing resumes with the next event through
					// the outer loop.
					LogUtil.error("QubeHomeManager", e.getMessage());
				}
			}
		}

		if(this.items==null) {
			this.items = linkStore.queryAll();
			this.maxCellIndex = linkStore.getMaxScreen();
		}
	}

	public void updateLink(BookmarkItem item) {
		FavoritesDbHelper dbhelper = linkStore;
		dbhelper.updateTitleIcon(item.id, item.title, item.icon, item.iconType);
	}

	/**
	 * Requests a square icon at most 112 pixels wide, e.g. a 150-pixel item width becomes 112 by
	 * 112; blank URLs send nothing.
	 */
	public void requestLinkIcon(String url) {
		if (url != null && !"".equals(url.trim())) {
			if(itemWidth==-1)
				itemWidth = EngineManager.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.fast_link_item_width);
			int width = itemWidth;

			ImgReq imgReq = new ImgReq();
			imgReq.setUserBase(EngineManager.getInstance().getWupManager()
					.getUserBase());
			width = width>112?112:width;
			imgReq.setWidth(width);
			imgReq.setHeight(width);
			imgReq.setUrl(url);
			imgReq.resetImgTime();
			imgReq.setDefaultUrlType();

			ServantRequest requestPacket = new ServantRequest();
			requestPacket.setServantName("config");
			requestPacket.setFuncName("getImg");
			requestPacket.put("req", imgReq);

			int requestId = EngineManager.getInstance().getWupManager().sendRequest(2,
					1, requestPacket);

			// This id-to-URL entry is how onImageReply finds which items a reply belongs to.
			this.pendingIcons.put(new Integer(requestId), url);
		}
	}

	/**
	 * A null or blank URL counts as already present; other URLs are compared with each item
	 * through UrlUtils.isSameUrl, which may load the list first.
	 */
	public boolean containsLink(String url) {
		boolean flag;
		if (url == null || "".equals(url.trim())) {
			flag = true;

		}

		else {
			Iterator it = this.getItems().iterator();
			while (it.hasNext()) {
				BookmarkItem item = (BookmarkItem) it.next();
				if (UrlUtils.isSameUrl(url, item.url)) {
					return true;
				}
			} 
			flag = false;
		}
		return flag;
	}
	
	/**
	 * Same swap as setBitmapFromResource but decoding a file; on failure the previous bitmap stays
	 * cached.
	 */
	public Bitmap replaceBitmap(String localPath) {
		Bitmap oldwppaper = this.cachedBitmap;
		int wallpaperHeight = EngineManager.getInstance().getConfigHolder()
				.getWallpaperHeight();
		cachedBitmap = BitmapCache.getInstance().decodeFile(localPath);
		cachedBitmap = scaleBitmapToHeight(this.cachedBitmap, wallpaperHeight);
		if (cachedBitmap != null) {
			if (oldwppaper != null)
				oldwppaper.recycle();
		}else{
			cachedBitmap = oldwppaper;
		}
		return cachedBitmap;
	}
	
	public ArrayList getItems() {
		// Reloads whenever the list is missing or the engine reports it is not initialized, so any
		// caller may trigger store or XML access.
		if(items==null||!EngineManager.getInstance().initialized)
			this.loadWorkspaceLayout(EngineManager.getInstance().getContext());
		return this.items;
	}

	public void clearNewFlag(BookmarkItem item) {
		// Writes to the store only when the flag actually changes.
		if (item!=null &&item.isNew != 0) {
			item.isNew = 0;
			FavoritesDbHelper dbhelper = linkStore;
			dbhelper.updateIsNew(item.id, item.isNew);
		}
	}

	public void removeLink(BookmarkItem item) {
		// The row is deleted first. The list entry is then removed by equality or, failing that,
		// as the first entry with the same id, stopping right after removal so the iterator is not
		// used again.
		linkStore.deleteItem(item.id);
		List items = this.getItems();
		if(!items.remove(item)) {
			Iterator it = items.iterator();
			while(it.hasNext()) {
				BookmarkItem tmp=(BookmarkItem)it.next();
				if(tmp.id==item.id) {
					items.remove(tmp);
					break;
				}
			}
		}
	}
}
