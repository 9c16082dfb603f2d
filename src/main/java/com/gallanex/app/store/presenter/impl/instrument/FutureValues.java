/*
 * Groups the contracts and source types that the instrument screens share. A FuturesSourceProvider
 * feeds the chooser popup its list of FuturesSourceExt entries and receives the pick. Each entry
 * is either an ExchangeFuturesSource built from an ExchangeStore or a UserFuturesSource for the
 * user's favourite or alert list. Both kinds reach FuturesValuesHolder.CommonFuturesSourceImpl
 * through CommonFuturesSourceWrapperImpl, which only adds a display name. The remaining interfaces
 * describe instrument loading with load listeners and the user's instrument preference with change
 * listeners.
 */
package com.gallanex.app.store.presenter.impl.instrument;

import com.gallanex.app.store.domain.model.futures.ExchangeStore;
import com.gallanex.app.store.domain.model.futures.FutureInstrument;
import com.gallanex.app.store.domain.model.futures.FutureProduct;
import com.gallanex.app.store.domain.usecase.futures.FuturesValuesHolder;
import com.gallanex.app.store.presenter.core.UserPrefManager;

import java.util.List;

public class FutureValues {

    /**
     * ExchangeChooserPopup reads both getters while building its view. It calls onExchangeChecked
     * only for picks it lets through, and calls onExchangeDialogClose when its close action fires.
     */
    public static interface FuturesSourceProvider {
        List<FuturesSourceExt> getFuturesSources();
        FuturesValuesHolder.FuturesSource getSelectedFuturesSource();
        void onExchangeChecked(FuturesSourceExt exchange);
        void onExchangeDialogClose();
    }

    public static interface FuturesSourceExt extends FuturesValuesHolder.FuturesSource{
        String getName();
    }

    public static class CommonFuturesSourceWrapperImpl
            extends FuturesValuesHolder.CommonFuturesSourceImpl
            implements FuturesSourceExt {

        private String name;

        /**
         * Type and prefix go to the superclass; the name is kept here only for getName.
         */
        public CommonFuturesSourceWrapperImpl(int type, String name, String prefix) {
            super(type, prefix);
            this.name = name;
        }

        @Override
        public String getName() {
            return this.name;
        }

    }

    public static class ExchangeFuturesSource
            extends CommonFuturesSourceWrapperImpl {

        private ExchangeStore exchangeStore;

        /**
         * International stores become TYPE_EXCHANGE_OUTER and all others TYPE_EXCHANGE_INNER; the
         * store's name is the display name and its exchange id is the prefix.
         */
        public ExchangeFuturesSource(ExchangeStore exchangeStore) {
            // 4: international exchange, 3: domestic exchange
            super(
                    exchangeStore.isInternational() ?
                            FuturesValuesHolder.FuturesSource.TYPE_EXCHANGE_OUTER :
                            FuturesValuesHolder.FuturesSource.TYPE_EXCHANGE_INNER,
                    exchangeStore.getName(), exchangeStore.getExchangeId());
            this.exchangeStore = exchangeStore;
        }

        public static ExchangeFuturesSource wrapExchangeFuturesSource(ExchangeStore exchangeStore) {
            return new ExchangeFuturesSource(exchangeStore);
        }

        /**
         * Prints only the wrapped store, not the type, name or prefix.
         */
        @Override
        public String toString() {
            return "CommonFuturesSourceWrapperImpl{" +
                    "exchangeStore=" + exchangeStore +
                    "}";
        }
    }

    public static class UserFuturesSource
            extends CommonFuturesSourceWrapperImpl {

        public static final String NAME_ALERT = "预警合约";
        public static final String NAME_FAV = "自选合约";

        /**
         * Hold the same type and name that the constructor also passes to the superclass.
         */
        private int type;
        private String name;

        /**
         * Private, so only the two factories below can build one. The prefix is the type as a
         * decimal string, so a type of 10 gives "10".
         */
        private UserFuturesSource(int type, String name) {
            super(type, name, String.valueOf(type));
            this.type = type;
            this.name = name;
        }

        public static UserFuturesSource wrapUserFavFuturesSource() {
            return new UserFuturesSource(FuturesValuesHolder.FuturesSource.TYPE_MY_FAV, NAME_FAV);
        }

        public static UserFuturesSource wrapUserAlertFuturesSource() {
            return new UserFuturesSource(FuturesValuesHolder.FuturesSource.TYPE_MY_ALERT, NAME_ALERT);
        }
    }

    public static interface OnFuturesLoadListener {

        /**
         * Receives the int type of the source whose data was loaded or changed.
         */
        void onFuturesLoadedOrUpdated(int futuresSource);
    }

    /**
     * Pairs a getter with a fetch method for favourites, alerts and products by id, and registers
     * and removes load listeners.
     */
    public interface InstrumentsProvider {
        List<FutureInstrument> getUserFavInstruments();
        void fetchUserFavInstruments();
        List<FutureInstrument> getUserAlertInstruments();
        void fetchUserAlertInstruments();
        FutureProduct getFuturesProduct(int idProduct);
        void fetchFuturesProduct(int idProduct);
        void addOnFuturesLoadListener(OnFuturesLoadListener listener);
        void removeOnFuturesLoadListener(OnFuturesLoadListener listener);
    }

    public interface InstrumentPrefProvider {
        UserPrefManager.UserInstrumentPreference getInstrumentPref();
        void addOnUserInstrumentPrefChangeListener(UserPrefManager.OnInstrumentPrefChangeListener l);
        void removeOnUserInstrumentPrefChangeListener(UserPrefManager.OnInstrumentPrefChangeListener l);
    }
}
