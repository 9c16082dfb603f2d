package com.gallanex.app.store.server;

import com.gallanex.app.store.data.cache.CacheFactory;
import com.gallanex.app.store.data.config.RestConstants;
import com.gallanex.app.store.data.core.token.UserToken;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.model.quotation.QuotationModel;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.repo.UserRepo;
import com.gallanex.app.store.domain.usecase.authenticator.JoinCompanyUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.authenticator.RegistrationUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.authenticator.RegistrationVerificationCodeHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quotation.MallQuotationsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quotation.MyQuotationsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quotation.QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.MultipleProductsRequestValues;
import com.gallanex.app.store.presenter.core.ApplicationModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.StandInServer;

import static org.junit.Assert.assertEquals;

/**
 * The app's repositories against the stand-in server: register, log in, join a company, post a quotation, list it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StandInServerJobsTest {
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    PrintStream stdout;
    UserRepo users;
    BusinessRepo business;

    @Before
    public void setUp() throws Exception {
        stdout = System.out;
        System.setOut(new PrintStream(console, true));
        String url = StandInServer.start("127.0.0.1:0");
        System.setProperty(RestConstants.SERVER_SETTING, url.replaceAll("^http://|/$", ""));
        RestConstants.uninitialize();
        forgetTokens();
        ApplicationModule.init(RuntimeEnvironment.getApplication());
        users = ApplicationModule.getRepo(ApplicationModule.RepoType.USER);
        business = ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC);
    }

    @After
    public void tearDown() throws Exception {
        ApplicationModule.clear();
        forgetTokens();
        StandInServer.stop();
        System.clearProperty(RestConstants.SERVER_SETTING);
        RestConstants.uninitialize();
        System.setOut(stdout);
    }

    static void forgetTokens() {
        CacheFactory.createAccessTokenCache(RuntimeEnvironment.getApplication()).removeToken();
        CacheFactory.createUserTokenCache(RuntimeEnvironment.getApplication()).removeToken();
        UserToken.getInstance(RuntimeEnvironment.getApplication()).uninitialize();
    }

    /** Registers the phone with the code the server prints (there is no SMS), which also logs in, and founds a company. */
    UserProfile registerWithCompany(String phone, String company) {
        users.sendTargetVerificationCode(new RegistrationVerificationCodeHandlerWrapper.RequestValues(phone,
                RegistrationVerificationCodeHandlerWrapper.RequestValues.VerifyCodeType.values()[0])).toBlocking().single();
        Matcher code = Pattern.compile("verification code for " + phone + ": (\\d+)").matcher(console.toString());
        code.find();
        users.register(new RegistrationUseCaseHandlerWrapper.RegistrationUseCase.RequestValues(phone, "secret1", code.group(1), "dev"))
                .toBlocking().single();
        JoinCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues join = new JoinCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues();
        join.setCompanyName(company);
        join.setUsername("Li " + phone);
        join.setUserIdCard("310101199001011234");
        users.joinCompany(join).toBlocking().single();
        return users.getUserProfile(true).toBlocking().first();
    }

    QuotationModel postQuotation(String amount) {
        MultipleProductsRequestValues rv = new MultipleProductsRequestValues();
        rv.setQuotationType(CommonEnums.QuotationType.QUOTATION);
        rv.setProductCategory(new CommodityCategoryModel.CommodityDetailedProductModel("电解铜", "100101"));
        rv.setEvaluationType(CommonEnums.QuotationEvaluationType.TYPE_EXACT_PRICE);
        rv.setPrivilegeType(CommonEnums.QuotationPrivilegeType.PUBLIC);
        MultipleProductsRequestValues.Product p = new MultipleProductsRequestValues.Product();
        p.priceWithTax = "78000";
        p.amount = amount;
        p.productBrand = "贵冶";
        p.warehouse = "上海国储仓库";
        rv.setProducts(Collections.singletonList(p));
        rv.setDeliveryTypeString("自提");
        rv.setBillingDateTypeString("当月");
        rv.setPaymentTypeString("款到发货");
        rv.setDeadline(new Date(System.currentTimeMillis() + 86_400_000L));
        return business.postQuotation(rv).toBlocking().single();
    }

    @Test
    public void registeredUserPostsQuotationAndFindsItInHallAndOwnList() {
        UserProfile me = registerWithCompany("13900000001", "Seller Co");
        QuotationModel posted = postQuotation("50");

        MallQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues hall = new MallQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues(1, 20);
        hall.setQuotationType(CommonEnums.QuotationType.QUOTATION);
        List<QuotationModel> inHall = business.getMallQuotations(hall).toBlocking().single();
        MyQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues mine = new MyQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues(1, 20);
        mine.setQuotationType(CommonEnums.QuotationType.QUOTATION);
        mine.setToGetMyCompanyData(true);
        mine.setUserOrCompanyCreator(me.getCompany().getId());
        List<QuotationModel> own = business.getMyQuotations(mine).toBlocking().single();

        assertEquals(1, inHall.size());
        assertEquals(posted.getQuotationId(), inHall.get(0).getQuotationId());
        assertEquals(1, own.size());
        assertEquals(posted.getQuotationId(), own.get(0).getQuotationId());
    }
}
