package com.gallanex.app.store.data.api;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.base.AutoValueHttpResult;
import com.gallanex.app.store.data.entity.futures.AutoExchangeFutures;
import com.gallanex.app.store.data.entity.futures.AutoSimpleInstrument;
import com.gallanex.app.store.data.entity.futures.AutoUserInstrumentStatus;
import com.gallanex.app.store.data.entity.futures.AutoValueExchangeStore;
import com.gallanex.app.store.data.entity.futures.AutoValueUserAlertInstrument;
import com.gallanex.app.store.data.entity.futures.AutoValueUserInstrument;
import com.gallanex.app.store.domain.model.futures.KlineModel;
import com.gallanex.app.store.domain.model.futures.RealTimeModel;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Retrofit service where every endpoint is a POST and results come wrapped in AutoValueHttpResult.
 * Each request runs only when the returned Observable is subscribed.
 */
public interface FutureApi {

    /**
     * The api for retrieving all instruments that user followed.
     *
     * @return The {@link List} of {@link AutoValueUserInstrument} with response code and message.
     * @see com.gallanex.app.store.data.api.BusinessServiceApi.NonePagedQueryForm Form
     */
    @POST("user/contract")
    Observable<AutoValueHttpResult<List<AutoValueUserInstrument>>> getUserFavInstruments(@Body BusinessServiceApi.NonePagedQueryForm form);

    /**
     * The api for follow instruments.
     *
     * @return The {@link List} of {@link AutoValueUserInstrument} with response code and message.
     * @see InstrumentActionForm Form
     */
    @POST("user/contract/save")
    Observable<AutoValueHttpResult<List<AutoValueUserInstrument>>> addFavInstrument(@Body InstrumentActionForm form);

    /**
     * The api for remove follow instruments.
     *
     * @return The {@link List} of {@link AutoValueUserInstrument} with response code and message.
     * @see InstrumentActionForm Form
     */
    @POST("user/contract/delete")
    Observable<AutoValueHttpResult<List<AutoValueUserInstrument>>> removeFavInstrument(@Body InstrumentActionForm form);

    /**
     * The api for sort follow instruments.
     *
     * @return The {@link List} of {@link AutoValueUserInstrument} with response code and message.
     * @see InstrumentActionForm Form
     */
    @POST("user/contract/sort")
    Observable<AutoValueHttpResult<List<AutoValueUserInstrument>>> sortFavInstruments(@Body InstrumentActionForm form);

    /**
     * The api for query status about one instrument.
     *
     * @return The {@link AutoUserInstrumentStatus} with response code and message.
     * @see InstrumentStatusQueryForm Form
     */
    @POST("contract/query/detail")
    Observable<AutoValueHttpResult<AutoUserInstrumentStatus>> checkInstrumentStatus(@Body InstrumentStatusQueryForm form);

    /**
     * The api for deleting an alert instrument.
     *
     * @return An {@link Object} with response code and message.
     * @see AlertInstrumentDeletionForm Form
     */
    @POST("contract/priceAlert/delete")
    Observable<AutoValueHttpResult<Object>> deleteAlertInstrument(@Body AlertInstrumentDeletionForm form);

    /**
     * The api for creating an alert instrument.
     *
     * @return The {@link AutoValueUserAlertInstrument} with response code and message.
     * @see AlertInstrumentCreationForm Form
     */
    @POST("contract/priceAlert/save")
    Observable<AutoValueHttpResult<AutoValueUserAlertInstrument>> createAlertInstrument(@Body AlertInstrumentCreationForm form);

    /**
     * The api for getting all user's alert instruments.
     *
     * @return The {@link List} of {@link AutoValueUserAlertInstrument} with response code and message.
     */
    @POST("contract/priceAlert/query")
    Observable<AutoValueHttpResult<List<AutoValueUserAlertInstrument>>> getUserAlertInstruments();

    /**
     * The api for getting all user's historical alert instruments.
     *
     * @return The {@link List} of {@link AutoValueUserAlertInstrument} with response code and message.
     */
    @POST("contract/priceAlert/history")
    Observable<AutoValueHttpResult<List<AutoValueUserAlertInstrument>>> getUserHistoricalAlertInstruments();

    /**
     * The api for getting the detail of an instrument.
     *
     * @return The {@link List} of {@link AutoSimpleInstrument} with response code and message.
     * @see InstrumentDetailForm Form
     */
    @POST("contract/query")
    Observable<AutoValueHttpResult<List<AutoSimpleInstrument>>> getInstrumentDetail(@Body InstrumentDetailForm form);

    /**
     * The api for getting the futures of an exchange.
     *
     * @return The {@link AutoExchangeFutures} with response code and message.
     * @see ExchangeFutureForm Form
     */
    @POST("contract/exchange")
    Observable<AutoValueHttpResult<AutoExchangeFutures>> getExchangeFutures(@Body ExchangeFutureForm form);

    /**
     * The api for querying realtime data about one instrument.
     *
     * @return The {@link RealTimeModel} with response code and message.
     * @see InstrumentRealTimeForm Form
     */
    @POST("contract/query/realtime")
    Observable<AutoValueHttpResult<RealTimeModel>> getRealTimeModel(@Body InstrumentRealTimeForm form);

    /**
     * The api for querying kline data about one instrument.
     *
     * @return The {@link KlineModel} with response code and message.
     * @see InstrumentKlineForm Form
     */
    @POST("contract/query/kLine")
    Observable<AutoValueHttpResult<KlineModel>> getKlineModel(@Body InstrumentKlineForm form);

    /**
     * The api for querying all stored exchanges.
     *
     * @return The {@link List} of {@link AutoValueExchangeStore} with response code and message.
     */
    @POST("contract/exchange/list")
    Observable<AutoValueHttpResult<List<AutoValueExchangeStore>>> getAllExchanges();

    class InstrumentStatusQueryForm extends BusinessServiceApi.BaseForm {
        @SerializedName("contractCode")
        public String instrumentId;
    }

    /**
     * A list, so follow, unfollow and sort each act on several instruments in one call. It is sent
     * as contractCodes.
     */
    class InstrumentActionForm extends BusinessServiceApi.BaseForm {
        @SerializedName("contractCodes")
        public List<String> instrumentIds;
    }

    /**
     * Price bounds travel as strings under lowest and highest.
     */
    class AlertInstrumentCreationForm extends BusinessServiceApi.BaseForm {
        @SerializedName("contractCode")
        public String instrumentId;
        @SerializedName("lowest")
        public String lowerPrice;
        @SerializedName("highest")
        public String upperPrice;
    }

    /**
     * Identifies the alert to delete; sent as id.
     */
    class AlertInstrumentDeletionForm extends BusinessServiceApi.BaseForm {
        @SerializedName("id")
        public String id;
    }

    class InstrumentDetailForm extends BusinessServiceApi.BaseForm {
        @SerializedName("contractCode")
        public String instrumentId;
    }

    /**
     * exchangeId is sent as exchange. It is the only form set through a constructor.
     */
    class ExchangeFutureForm extends BusinessServiceApi.BaseForm {
        @SerializedName("exchange")
        public String exchangeId;

        public ExchangeFutureForm(String exchangeId) {
            this.exchangeId = exchangeId;
        }
    }

    class InstrumentRealTimeForm extends BusinessServiceApi.BaseForm {
        @SerializedName("contractCode")
        public String instrumentId;
    }

    /**
     * Inherits contractCode from the realtime form and adds the kline type under type.
     */
    class InstrumentKlineForm extends InstrumentRealTimeForm {
        @SerializedName("type")
        public FutureArgs.KlineType klineType;
    }
}
