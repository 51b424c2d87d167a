/*
 * Builds the address-bar suggestion list for a typed query and serves it to a list view through
 * the BaseAdapter contract. setQuery clears all state and then takes one of three paths. Blank
 * input gets URL-prefix items, and input with spaces or non-URL characters gets a single search
 * item. Any other input gathers history and bookmark URLs that start with it into a TreeMap sorted
 * by URL and capped at five entries. refreshTopEntries copies that map into the visible list,
 * addSuffixCandidates pads the list with domain-suffix guesses, and notifyDataSetChanged makes the
 * list view call getCount and getView again.
 */
package com.tencent.qube.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.engine.history.HistoryItem;
import com.tencent.qube.home.item.BookmarkItem;
import com.tencent.qube.util.StringUtils2;
import com.tencent.qube.util.UrlUtils;
import com.tencent.smtt.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 地址匹配结果的适配器
 *
 */
public final class AddressMatchAdapter extends BaseAdapter {
    /** URL匹配时候, 常用的地址后缀  */
    private static final String[] domainSuffixes = { ".cn", ".com", ".com.cn", ".net", ".org" };
    /** URL匹配时候, 常用的 URL头  */
    private static final String[] urlPrefixes = { "http://", "http://www.", "http://3g." };
    /** 显示的条目数  */
    private static final int VISIBLE_ITEM_NUM = 5;
    /** 存储所有的条目  */
    private List items = new ArrayList(VISIBLE_ITEM_NUM);
    /** 存储待排序的匹配条目  */
    private TreeMap sortedCandidates = new TreeMap();
    /** 用户输入查询  */
    private String query = "";

    /**
     * 更新前显示的项。list是最终显示的表。<br>
     * 显示策略：前 VISIBLE_ITEM_NUM 个.<br>
     */
    private void refreshTopEntries() {
        // Rebuilds items from scratch with at most five values in ascending URL order, because a
        // TreeMap iterates its keys in natural String order; three candidates yield three items.
        items.clear();
        final Iterator itr = sortedCandidates.entrySet().iterator();
        int i = 0;
        while (i < VISIBLE_ITEM_NUM && itr.hasNext()) {
            final Map.Entry entry = (Map.Entry) itr.next();
            items.add(entry.getValue());
            i++;
        }
    }

    /**
     * 历史记录匹配
     */
    private void addHistoryMatches(final String userInput, final List entries) {
        // A null or empty group, such as a key missing from the grouped history map, adds nothing.
        if (entries == null || entries.isEmpty()) { // 当前项无记录，无需处理
            return;
        }
        final int size = entries.size();
        AddressMatchItem item;
        for (int i = 0; i < size; ++i) {
            final HistoryItem entry = (HistoryItem) entries.get(i);
            if (entry == null) {
                continue;
            }
            String url = entry.getUrl();
            if (url == null) {
                continue;
            }
            // Lowercasing makes both the map key and the prefix test case-insensitive; setQuery
            // passes userInput already lowercased.
            url = url.toLowerCase();
            if (!matchesPrefix(url, userInput)) { // url前缀不匹配
                continue;
            }

            // A URL already present keeps its first item. An earlier history group therefore wins
            // over a later one, and history wins over bookmarks because setQuery adds bookmarks
            // afterwards.
            if (sortedCandidates.containsKey(url)) { // 待排序表包含url，跳过
                continue;
            }

            // 待排序表未满则新建条目；
            // 已满且当前url排序更靠前，则复用排序最后的条目
            item = null;
            // Keeps the map holding the five smallest URLs seen so far. For example, if the map is
            // full, its last key is "qq.net" and the candidate "qq.com" sorts before it, the
            // "qq.net" item is removed and reused for "qq.com"; a candidate sorting after "qq.net"
            // is dropped.
            if (sortedCandidates.size() < VISIBLE_ITEM_NUM) {
                item = new AddressMatchItem(this);
            } else if (isBetterCandidate(url)) {
                item = (AddressMatchItem) sortedCandidates.remove(sortedCandidates.lastKey());
            }
            if (item == null) {
                continue;
            }
            item.setText(url);
            item.setSubtitle(entry.getTitle());
            item.setType(AddressMatchItem.HISTORY);

            sortedCandidates.put(url, item);
        }
    }

    /**
     * 比较候选url是否应该更优先显示
     *
     * @param candidate
     *            String
     * @return boolean
     */
    private boolean isBetterCandidate(final String candidate) {
        // A null or empty candidate never displaces an entry.
        if (!StringUtils2.isEmpty(candidate)) { // 首先要判断candidate有效
            if (sortedCandidates.isEmpty()) { // 待排序表为空肯定取出
                return true;
            }
            final String last = (String) sortedCandidates.lastKey();
            return last == null || candidate.compareTo(last) < 0;
        }
        return false;
    }

    /**
     * 判断url是否匹配userInput
     * <p>
     * 规则：
     * <ol>
     * <li>url以 userInput 为前缀</li>
     * <li>url以 http:// http://www. http://3g. 加上 userInput 为前缀</li>
     * </ol>
     * </p>
     */
    private static boolean matchesPrefix(final String url, final String userInput) {
        // Empty input matches nothing, which is why setQuery sends blank queries to its own branch
        // before these matchers run.
        if (StringUtils2.isEmpty(url) || StringUtils2.isEmpty(userInput)) {
            return false;
        }
        if (url.startsWith(userInput)) { // url 以 userInput 开头
            return true;
        }

        // 或者，url 以 URL头加上 userInput 开头
        for (int i = urlPrefixes.length - 1; i >= 0; --i) {
            if (url.startsWith(urlPrefixes[i] + userInput)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 后缀匹配策略
     *
     * @param userInput userInput
     */
    private void addSuffixCandidates(final String userInput) {
        // Suggestions are added only while fewer than five items are showing; firstMatch holds
        // that cap.
        int firstMatch = VISIBLE_ITEM_NUM;

        if (items.size() < firstMatch) {
            String lastInput = "";
            if (userInput != null) {
                lastInput = userInput;
            }

            boolean domainRecommended = false;
            // A trailing "." or "/" is dropped before the suffix test, so "qq.com/" counts as
            // ending in ".com".
            if (!StringUtils2.isEmpty(lastInput)) { // 输入是否已以常用后缀结尾
                String domainName = lastInput;
                if (lastInput.endsWith(".") || lastInput.endsWith("/")) { // 去掉结尾的 . 或 /
                    domainName = lastInput.substring(0, lastInput.length() - 1);
                }
                for (final String domainSuffixe : domainSuffixes) {
                    if (domainName.endsWith(domainSuffixe)) {
                        domainRecommended = true;
                        break;
                    }
                }
            }

            if (domainRecommended) {
                AddressMatchItem item;
                // An input that already ends in a known suffix is offered as its own URL item only
                // when no history or bookmark entry matched.
                if (items.isEmpty()) {
                    item = new AddressMatchItem(this);
                    item.setText(lastInput);
                    item.setSubtitle(null);
                    item.setType(AddressMatchItem.URL);
                    items.add(item);
                }
            } else { // 后缀推荐
                boolean hasSuffix = false;
                // Otherwise, a known suffix anywhere in the lowercased input suppresses
                // suggestions; for example, "qq.comx" contains ".com".
                if (!StringUtils2.isEmpty(lastInput)) {
                    for (final String domainSuffixe : domainSuffixes) {
                        if (lastInput.toLowerCase().contains(domainSuffixe)) {
                            hasSuffix = true;
                            break;
                        }
                    }
                }
                if (!hasSuffix) {
                    // Fills the remaining slots with the input plus suffixes in array order. num
                    // is at most five, the length of domainSuffixes, so the index stays in range.
                    // Example: two matches and input "qq." give num 3 and the items "qq.cn",
                    // "qq.com" and "qq.com.cn".
                    int num = firstMatch - items.size();
                    int i = 0;
                    if (lastInput.endsWith(".")) {
                        lastInput = lastInput.substring(0, lastInput.length() - 1);
                    }
                    while (i < num) {
                        final String urlString = lastInput + domainSuffixes[i];
                        AddressMatchItem item = new AddressMatchItem(this);
                        item.setText(urlString);
                        item.setSubtitle(null);
                        item.setType(AddressMatchItem.URL);
                        items.add(item);
                        i++;
                    }
                }
            }
        }
    }

    /**
     * 书签匹配
     *
     * @param userInput
     */
    private void addBookmarkMatches(final String userInput) {
        AddressMatchItem item;

        // Bookmarks come from the home manager's item list, and each element is cast to
        // BookmarkItem.
        final List listBookmarks = EngineManager.getInstance().getHomeManager().getItems();
        if (listBookmarks != null) {
            final int size = listBookmarks.size();

            for (int i = 0; i < size; ++i) {
                final BookmarkItem entry = (BookmarkItem) listBookmarks.get(i);
                if (entry == null) {
                    continue;
                }
                String url = entry.url;
                if (url == null) {
                    continue;
                }
                url = url.toLowerCase();
                if (!matchesPrefix(url, userInput)) { // url前缀不匹配
                    continue;
                }

                if (sortedCandidates.containsKey(url)) { // 待排序表包含url，跳过
                    continue;
                }

                // 待排序表未满则新建条目；
                // 已满且当前url排序更靠前，则复用排序最后的条目
                item = null;
                if (sortedCandidates.size() < VISIBLE_ITEM_NUM) {
                    item = new AddressMatchItem(this);
                } else if (isBetterCandidate(url)) {
                    // Same capped, sorted insertion as addHistoryMatches, but these items are
                    // typed URL and carry the bookmark title as subtitle.
                    item = (AddressMatchItem) sortedCandidates.remove(sortedCandidates.lastKey());
                }
                if (item == null) {
                    continue;
                }
                item.setText(url);
                item.setSubtitle(entry.title);
                item.setType(AddressMatchItem.URL);
                sortedCandidates.put(url, item);
            }
        }
    }

    /**
     * 设置过滤关键字
     *
     * @param query 过滤关键字
     */
    public final void setQuery(final String query) {
        // The query is kept for getView, which passes it to highlightMatch on every row.
        this.query = query;
        // Both collections are cleared first so that no result of the previous query survives into
        // any branch.
        sortedCandidates.clear();
        items.clear();

        // 空 URL 提供特有匹配： http:// , http://www. , http://3g.
        if (query == null || "".equals(query.trim())) {
            // items was just cleared, so availableSize comes to five and the loop is bounded by
            // the three urlPrefixes.
            int availableSize = VISIBLE_ITEM_NUM;
            final int size = items.size(); // 历史和书签匹配结果
            if (size < VISIBLE_ITEM_NUM) {
                availableSize = VISIBLE_ITEM_NUM - size;
            } else {
                availableSize = 0;
            }
            AddressMatchItem item;
            int i = 0;
            while (i < availableSize && i < urlPrefixes.length) {
                item = new AddressMatchItem(this);
                item.setText(urlPrefixes[i]);
                item.setSubtitle(null);
                item.setType(AddressMatchItem.URL);
                items.add(item);
                ++i;
            }
        } else if (StringUtils2.hasSpaces(query) || !UrlUtils.isUrlCharsValid(query)) {
            // 是否包含空格等无效字符，进行推荐查询
            final AddressMatchItem item = new AddressMatchItem(this);
            // The text is 搜索"query"; AddressMatchItem.getSearchQuery relies on this exact wrapping
            // to extract the query again.
            item.setText("搜索\"" + query + "\"");
            item.setSubtitle(null);
            item.setType(AddressMatchItem.SEARCH);
            items.add(item);
        } else {
            final String loweredCaseInput = query.toLowerCase();

            // History groups are read under keys 0, 1 and 2 in that order, and that order decides
            // which item is kept for a duplicate URL.
            final Map entries = EngineManager.getInstance().getHistoryManager().groupedEntries;
            if (entries != null && !entries.isEmpty()) {
                // 历史记录匹配
                addHistoryMatches(loweredCaseInput,
                        (List) entries.get(Integer.valueOf(0)));
                addHistoryMatches(loweredCaseInput,
                        (List) entries.get(Integer.valueOf(1)));
                addHistoryMatches(loweredCaseInput,
                        (List) entries.get(Integer.valueOf(2)));
            }

            // 书签匹配
            addBookmarkMatches(query.toLowerCase());

            // 遍历 匹配 的 结果
            refreshTopEntries();
            // 搜索提示
            addSuffixCandidates(query);
        }

        // Runs after every branch so that the attached list reloads its count and rows.
        notifyDataSetChanged();
    }

    /**
     * 获取条目数量
     *
     * @return int
     */
    @Override
    public final int getCount() {
        return items.size();
    }

    /**
     * 获取制定索引的条目
     *
     * @param index 条目索引号
     * @return Object
     */
    @Override
    public final Object getItem(final int index) {
        // An index past the end yields null instead of throwing.
        if (index >= items.size()) {
            return null;
        }
        return items.get(index);
    }

    /**
     * 获取条目对应id
     *
     * @param position 条目的索引号
     * @return long
     */
    @Override
    public final long getItemId(final int position) {
        // The position doubles as the id, so ids do not follow an item across setQuery calls.
        return position;
    }

    /**
     * 获取单项视图
     *
     * @param position 当前项
     * @param convertView 历史视图
     * @param parent 父视图
     * @return View
     */
    @Override
    public final View getView(final int position,
            final View convertView, final ViewGroup parent) {
        // Reuses a recycled row when one is given; otherwise it inflates address_match_item with
        // no parent, using the engine's context.
        View view = convertView;
        if (view == null) {
            final Context context = EngineManager.getInstance().getContext();
            final LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.address_match_item, null);
        }

        final ImageView iconIMV = (ImageView) view.findViewById(R.id.iconIMV);
        final QubeAddressMatchTtextView urlTV =
                (QubeAddressMatchTtextView) view.findViewById(R.id.urlTV);
        final TextView titleTV = (TextView) view.findViewById(R.id.titleTV);
        final ImageView searchIMV = (ImageView) view.findViewById(R.id.searchIMV);
        // For a null item the row keeps whatever content it already showed.
        final AddressMatchItem item = (AddressMatchItem) items.get(position);
        if (item != null) {
            // URL items, and any type not listed, keep the earth icon; history and search items
            // override it.
            int icon = R.drawable.url_match_earth_icon;
            switch (item.getType()) {
                case AddressMatchItem.HISTORY: // 历史
                    icon = R.drawable.url_match_history_icon;
                    break;
                case AddressMatchItem.SEARCH: // 搜索
                    icon = R.drawable.url_match_search_icon;
                    break;
                default:
                    break;
            }
            iconIMV.setImageResource(icon);

            urlTV.setText(item.getText());
            titleTV.setText(item.getSubtitle());
            // Rows without a subtitle, such as prefix, suffix and search items, set the title view
            // to GONE so it takes no space.
            if (StringUtils2.isEmpty(item.getSubtitle())) {
                titleTV.setVisibility(View.GONE);
            } else {
                titleTV.setVisibility(View.VISIBLE);
            }
            urlTV.highlightMatch(query);

            // 搜索key
            if (AddressMatchItem.SEARCH == item.getType()) {
                // The search icon appears only on search rows; other rows hide it explicitly
                // because their views may be recycled from a search row.
                searchIMV.setVisibility(View.VISIBLE);
            } else {
                searchIMV.setVisibility(View.GONE);
            }
        }

        return view;
    }
}
