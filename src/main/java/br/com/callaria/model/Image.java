/*
 * A DBFlow-stored image of an establishment, with an id, a URL and a main flag that Gson fills
 * from JSON. It also holds a foreign-key container for its establishment, which Gson leaves unset
 * and associateEstablishment fills.
 */
package br.com.callaria.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

import org.parceler.Parcel;

@Parcel
public class Image extends BaseModel implements Serializable {
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_URL = "url";
	public static final String COLUMN_MAIN = "main";

	public static final String TABLE_NAME = "Image";

	@SerializedName("IdImagem")
	@Expose
	long id;

	@SerializedName("imagemPrincipalBool")
	@Expose
	boolean main;

	@SerializedName("UrlStr")
	@Expose
	String url;

	/**
	 * Not exposed to Gson; it is set through associateEstablishment or restored by
	 * Image$$Parcelable.
	 */
	com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer<Establishment> establishmentContainer;

	public void associateEstablishment(Establishment establishment) {
		// A null establishment leaves any existing container in place instead of clearing it.
		if(establishment != null)
			establishmentContainer = FlowManager.getContainerAdapter(Establishment.class).toForeignKeyContainer(establishment);
	}

	public long getId() {
		return this.id;
	}

	public boolean isMain() {
		return this.main;
	}

	public String getUrl() {
		return this.url;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setMain(boolean main) {
		this.main = main;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
