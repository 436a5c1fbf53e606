/*
 * Holds the one Gson instance the app shares and starts the third-party libraries when the Android
 * process starts. The Gson is built once in a static initializer and handed out by getGson.
 * CallariaService passes it to its Retrofit converter, and the paged callbacks use it to parse
 * nested JSON. onCreate then starts, in order, the Facebook SDK, Crashlytics through Fabric, and
 * the DBFlow database.
 */
package br.com.callaria;

import android.app.Application;

import br.com.callaria.model.Establishment;
import br.com.callaria.model.Image;
import br.com.callaria.model.ModelGsonAdapter;
import br.com.callaria.model.Rating;
import br.com.callaria.model.Reservation;
import br.com.callaria.model.User;
import br.com.callaria.network.DbFlowExclusionStrategy;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;

import io.fabric.sdk.android.Fabric;

public class CallariaApplication extends Application
{
    static Gson gson;

    static {
        // Built in a static block so it exists before any CallariaService reads it. Dates use the
        // pattern yyyy-MM-dd'T'HH:mm:ss, with no zone and no milliseconds. Each wrapped model type
        // needs its own registerTypeAdapter line.
        gson = new GsonBuilder()
                .setExclusionStrategies(new DbFlowExclusionStrategy())
                .excludeFieldsWithoutExposeAnnotation()
                .registerTypeAdapter(new TypeToken<ForeignKeyContainer<Reservation>>(){}.getType(), new ModelGsonAdapter(Reservation.class))
                .registerTypeAdapter(new TypeToken<ForeignKeyContainer<Establishment>>(){}.getType(), new ModelGsonAdapter(Establishment.class))
                .registerTypeAdapter(new TypeToken<ForeignKeyContainer<Rating>>(){}.getType(), new ModelGsonAdapter(Rating.class))
                .registerTypeAdapter(new TypeToken<ForeignKeyContainer<User>>(){}.getType(), new ModelGsonAdapter(User.class))
                .registerTypeAdapter(new TypeToken<ForeignKeyContainer<Image>>(){}.getType(), new ModelGsonAdapter(Image.class))
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .create();
    }

    /**
     * Returns the same instance on every call; a built Gson can be used from several threads at
     * once.
     */
    public static Gson getGson() {
        return gson;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FacebookSdk.sdkInitialize(getApplicationContext());
        Fabric.with(this, new Crashlytics());
        // openDatabasesOnInit(true) opens the databases at startup instead of on the first query.
        FlowManager.init(new FlowConfig.Builder(this).openDatabasesOnInit(true).build());
    }
}
