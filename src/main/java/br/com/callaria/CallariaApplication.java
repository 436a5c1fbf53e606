package br.com.callaria;

import android.app.Application;

import b.a.a.a.c_2;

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
import com.raizlabs.android.dbflow.f.a.b_2;

/**
 * Application entry point that owns the one Gson instance. Retrofit and the response callbacks
 * both use it, so all parsing follows the same rules.
 */
public class CallariaApplication extends Application
{
    static Gson gson;

    static {
        // Built in a static block so it exists before any ApiClient reads it. Dates use the
        // pattern yyyy-MM-dd'T'HH:mm:ss, with no zone and no milliseconds. Each wrapped model type
        // needs its own registerTypeAdapter line.
        gson = new GsonBuilder()
                .a(new DbFlowExclusionStrategy())
                .a()
                .registerTypeAdapter(new TypeToken<b_2<Reservation>>(){}.b(), new ModelGsonAdapter(Reservation.class))
                .registerTypeAdapter(new TypeToken<b_2<Establishment>>(){}.b(), new ModelGsonAdapter(Establishment.class))
                .registerTypeAdapter(new TypeToken<b_2<Rating>>(){}.b(), new ModelGsonAdapter(Rating.class))
                .registerTypeAdapter(new TypeToken<b_2<User>>(){}.b(), new ModelGsonAdapter(User.class))
                .registerTypeAdapter(new TypeToken<b_2<Image>>(){}.b(), new ModelGsonAdapter(Image.class))
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .create();
    }

    public static Gson getGson() {
        return gson;
    }

    @Override
    public void onCreate() {
        // Databases are opened during startup because openDatabasesOnInit is true, not on the
        // first query.
        super.onCreate();
        FacebookSdk.sdkInitialize(getApplicationContext());
        c_2.a(this, new Crashlytics());
        FlowManager.init(new FlowConfig.Builder(this).openDatabasesOnInit(true).build());
    }
}
