/*
 * A DBFlow-stored category filter that forms a tree. Each filter can point to a parent through a
 * foreign-key container, and its child filters are kept in categories, which Gson fills from JSON
 * and getCategories can refill from the database. The class also acts as a parent item in an
 * expandable RecyclerView list, with categories as its children. The selected flag has no Gson
 * mapping and records user choices, which getChildrenSelected and getChildrenSelectedIdList
 * collect. Static helpers query and delete filters and link them to an establishment through new
 * EstablishmentCategory rows.
 */
package br.com.callaria.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class Filter extends BaseModel implements com.bignerdranch.expandablerecyclerview.Model.ParentListItem {
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_ICON = "icon";
	public static final String COLUMN_ORDER = "order";
    public static final String COLUMN_PARENT_FILTER = "parent_filter";

	public static final String TABLE_NAME = "Filter";

	public static final String GSON_ID = "IdCategoria";
	public static final String GSON_HIGHLIGHT = "DestaqueBool";
	public static final String GSON_NAME = "NomeStr";
	public static final String GSON_ICON = "UrlStr";
	public static final String GSON_MAIN = "PrincipalBool";
	public static final String GSON_ORDER = "OrdemInt";
	public static final String GSON_CATEGORIES = "CategoriasFilhas";

	@SerializedName(GSON_ID)
	@Expose
	long id;

    /**
     * parentFilter has no Gson mapping, so it is set through associateParentFilter or by
     * parceling, not from JSON.
     */
    com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer<Filter> parentFilter;

	@SerializedName(GSON_HIGHLIGHT)
	@Expose
	boolean highlight;

	@SerializedName(GSON_NAME)
	@Expose
	String name;

	@SerializedName(GSON_ICON)
	@Expose
	String icon;

	/**
	 * main is a Boolean rather than a boolean, so a missing JSON key leaves it null. getMain() and
	 * getMain(List) both treat null as not main.
	 */
	@SerializedName(GSON_MAIN)
	@Expose
	public Boolean main;

	@SerializedName(GSON_ORDER)
	@Expose
	int order;

    @SerializedName(GSON_CATEGORIES)
	@Expose
    public List<Filter> categories;

	// Loads the child filters from the database when none are held yet.
	public List<Filter> getCategories() {
		// An empty list counts the same as null, so a filter whose JSON gave no children still
		// triggers the query keyed on its own id. The query result then replaces categories.
		if (categories == null || categories.isEmpty()) {
			categories = new com.raizlabs.android.dbflow.sql.language.Select().a(Filter.class).a(FilterColumns.parentFilter.a(id)).b();
		}
		return categories;
	}

	public long getId() {
		return id;
	}

	public boolean getHighlight() {
		return highlight;
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public int getOrder() {
		return order;
	}

	public Boolean getMain() {
		// Unboxing a null main would throw, so null is reported as false.
		return main == null ? false : main;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setHighlight(boolean highlight) {
		this.highlight = highlight;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setMain(Boolean main) {
		this.main = main;
	}

	/**
	 * selected is never filled by Gson, but Filter$$Parcelable does carry it, so selections
	 * survive parceling.
	 */
	boolean selected;

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public String toString() {
		// Returns the raw name, which may be null.
		return name;
	}

	public void associateParentFilter(Filter parentFilter) {
		this.parentFilter = FlowManager.getContainerAdapter(Filter.class).toForeignKeyContainer(parentFilter);
	}

	public List<Filter> getChildren() {
		// Returns categories as held, without the database fallback in getCategories, so the
		// result can be null.
		return categories;
	}

	public static final List<Filter> findParentFilters() {
		return new com.raizlabs.android.dbflow.sql.language.Select().a(Filter.class)
                .a(FilterColumns.parentFilter.b(0L))
				.b(FilterColumns.parentFilter.d())
				.b();
	}

	public static final List<Filter> findChildrenFilters() {
		return new com.raizlabs.android.dbflow.sql.language.Select().a(Filter.class)
                .a(FilterColumns.parentFilter.c(0L))
                .b(FilterColumns.parentFilter.e())
				.b();
	}

	public static List<Filter> findAll() {
		return new com.raizlabs.android.dbflow.sql.language.Select().a(Filter.class).b();
	}

	public static void deleteAll() {
		List<Filter> filters = Filter.findAll();
		// A null or empty result simply deletes nothing; each filter is then deleted one at a
		// time.
		if (filters != null && filters.size() != 0) {
			for (Filter filter : filters) {
				filter.delete();
			}
		}
	}

	public static void associate(Establishment establishment, List<Filter> filters){
		// A null list does nothing. For each filter, the filter is saved first and then a new
		// EstablishmentCategory linking it to the establishment is saved, so every filter adds one
		// link row.
		if(filters != null){
			for(Filter filter : filters){
				EstablishmentCategory category = new EstablishmentCategory();
				filter.save();
				category.associateFilter(filter);
				category.associateEstablishment(establishment);
				category.save();
			}
		}
	}

	public static Filter getMain(List<Filter> filters){
		// Returns the first filter whose main is exactly TRUE; a null main counts as not main. The
		// result is null when no filter qualifies, and a null list throws NullPointerException in
		// the loop.
		for(Filter filter : filters){
			if(Boolean.TRUE.equals(filter.main)){
				return filter;
			}
		}
		return null;
	}

	@Override
	public List<?> getChildItemList() {
		// The expandable list gets categories directly, so children come only from what is already
		// held, not from the database.
		return categories;
	}

	@Override
	public boolean isInitiallyExpanded() {
		// Every filter starts collapsed in the expandable list.
		return false;
	}

	public ArrayList<Filter> getChildrenSelected(){
		// Only direct children are checked, with no recursion into grandchildren. When categories
		// is null, the result is an empty list.
		ArrayList<Filter> children = new ArrayList<>();
		if (categories != null) {
            for(Filter filter : categories){
                if(filter.isSelected()) {
                    children.add(filter);
                }
            }
		}
		return children;
	}

	public static ArrayList<Long> getChildrenSelectedIdList(List<Filter> filters){
		ArrayList<Long> children = new ArrayList<>();
		// Gathers the ids of selected children across all given parents, in list order. Parent A
		// with children 5 (selected) and 6, and parent B with child 7 (selected), give [5, 7].
		if(filters != null && !filters.isEmpty()){
			for(Filter filter :  filters){
				for(Filter f : filter.getChildrenSelected()){
					children.add(f.getId());
				}
			}
		}
		return children;
	}
}
