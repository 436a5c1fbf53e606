/*
 * A DBFlow model that links one Filter to one Establishment and carries a highlight flag, a main
 * flag and an order. Gson fills the exposed fields from the JSON keys in the GSON_ constants.
 * Parceler passes the object between Android components through the generated wrapper. The
 * associate methods turn full objects into foreign-key containers, which are stored when the
 * category is saved.
 */
package br.com.callaria.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

import org.parceler.Parcel;

@Parcel
public class EstablishmentCategory extends BaseModel implements Serializable {
    /**
     * These column and table names are exposed for building queries against the stored rows.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_HIGHLIGHT = "highlight";
    public static final String COLUMN_MAIN = "main";
    public static final String COLUMN_ORDER = "order";

    public static final String TABLE_NAME = "EstablishmentCategory";

    public static final String GSON_ID = "idEstabelecimentoCategoria";
    public static final String GSON_HIGHLIGHT = "destaqueBool";
    public static final String GSON_MAIN = "principalBool";
    public static final String GSON_ORDER = "ordemInt";
    /**
     * The nested JSON objects under these keys fill the two foreign-key containers rather than
     * plain fields.
     */
    public static final String GSON_CATEGORY = "categoria";
    public static final String GSON_ESTABLISHMENT = "estabelecimento";

    @SerializedName(GSON_ID)
    @Expose
    long id;

    @SerializedName(GSON_HIGHLIGHT)
    @Expose
    boolean highlight;

    @SerializedName(GSON_MAIN)
    @Expose
    boolean main = false;

    @SerializedName(GSON_ORDER)
    @Expose
    int order;

    @SerializedName(GSON_CATEGORY)
    @Expose
    com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer<Filter> filterContainer;

    @SerializedName(GSON_ESTABLISHMENT)
    @Expose
    com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer<Establishment> establishmentContainer;

    public void associateEstablishment(Establishment establishment) {
        // FlowManager's container adapter for Establishment converts the object into a container.
        // Filter.associate calls this and then save, which stores the link.
        establishmentContainer = FlowManager.getContainerAdapter(Establishment.class).toForeignKeyContainer(establishment);
    }

    public void associateFilter(Filter filter) {
        // Overwrites any earlier filter link; only one filter is held per category.
        filterContainer = FlowManager.getContainerAdapter(Filter.class).toForeignKeyContainer(filter);
    }

    public boolean getHighlight() {
        return highlight;
    }

    public boolean getMain() {
        return this.main;
    }

    public int getOrder() {
        return this.order;
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    public void setMain(boolean main) {
        this.main = main;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
