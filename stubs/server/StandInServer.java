/*
 * A stand-in for the platform's server, written for this project (the real service is not part of it).
 * It answers the app's HTTP API (envelope {"errorCode","errorMsg","returnObject"}, "0000" = ok, "2000" = bad user token)
 * and its websockets (/ws/...) on one port, keeping everything in memory. Only what the app has no way to create
 * (categories, attributes, warehouses, regions, banks, futures, contract templates, app keys) comes from seed.json.
 * Start: java -cp <app classes + dependencies> server.StandInServer   (address from -Dapp.server, default 127.0.0.1:18090);
 * tests use start("127.0.0.1:0") and stop(). Verification codes are printed on standard output (there is no SMS).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.ws.RealWebSocket;
import okhttp3.internal.ws.WebSocketProtocol;
import okhttp3.ws.WebSocket;
import okhttp3.ws.WebSocketListener;
import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;

/**
 * The static side (start, stop, main) owns the listening socket, the thread pool, the price timer
 * and the list of open connections, while one instance owns all in-memory data. Each connection
 * runs serve(); an HTTP request goes through http() to handle(), which dispatches on the op named
 * by its ROUTES row, and websocket frames go to a Sock's answer(). Both http() and answer() lock
 * this instance, so only one request at a time touches the store. A start after stop() builds a
 * new instance, which begins again from seed.json alone.
 */
public final class StandInServer {
    /**
     * Used only to turn the arrays of price rows and scalars built for the realtime and kline
     * replies into JSON trees.
     */
    private static final Gson GSON = new Gson();
    /**
     * Non-null while a server runs; start and stop both synchronize on the class, so one server
     * runs per class, and a second start while it runs builds nothing and only reports its port.
     */
    private static ServerSocket listening;
    private static ExecutorService threads;
    private static Timer ticker;
    /**
     * Every accepted connection until its serve() ends, so stop() can close them and end reads
     * blocked on them; copy-on-write because the accept loop, the connection threads and stop()
     * change it from different threads.
     */
    private static final List<Socket> OPEN_SOCKETS = new CopyOnWriteArrayList<>();

    /*
     * path -> op, collection, argument. Ops: seed (seed key), add (id key[;field=first value]), list, page (list key), get (id key),
     * set (id key), status (field=value[,field=value]), del (id key), ok; others are rules of their own.
     * A path ending in "/*" takes the rest of the path as "id" and "sealType".
     */
    private static final String[][] ROUTES = {
            {"api/v1/token/genAppToken", "appToken"}, {"api/gentoken", "appToken"},
            {"user/register", "register"}, {"user/verificationCode", "code"}, {"user/resetPassword", "reset"},
            {"user/login", "login"}, {"user/refresh", "profile"}, {"user/updateUserPhone", "phone"},
            {"user/whetherBind", "third", "", "list"}, {"user/bindOrUnbind", "third", "", "bind"}, {"user/appWxLogin", "third", "", "login"},
            {"user/bindingUserPhone", "third", "", "phone"}, {"user/setPassword", "third", "", "init"},
            {"app/latest", "seed", "", "app"}, {"app/rtWorkbench", "seed", "", "workbench"},
            {"advertising/queryAdvertisingList", "welcomeAd"}, {"advertisement/query", "seed", "", "ads"},
            {"share/offerDetailShare", "share"}, {"share/homePageShare", "share"},
            {"category/tree", "seed", "", "categories"}, {"category/getHotCategory", "seed", "", "hotProducts"},
            {"businessFollowUp/categoryList", "seed", "", "categories"},
            {"businessFollowUp/employee/queryCategoryByUser", "trackedCategories"},
            {"category/getReferencePriceTree", "seed", "", "pivotMarkets"},
            {"v1.2/categoryAttribute/getAttrValue", "seed", "", "attributes"},
            {"categoryAttribute/getAttrValue", "seed", "", "attributes"},
            {"v1.2/categoryAttribute/getCompanyAttrValue", "seed", "", "quotationMeta"},
            {"order/select/bsmw", "attrHolder"}, {"v1.2/product/queryProductAttrForSearch", "attrHolder"},
            {"order/select/bsmw/wareHouseList", "seed", "", "warehouses"},
            {"v1.2/product/queryWareHouseByArea", "seed", "", "warehouses"},
            {"businessFollowUp/areaList", "seed", "", "areas"}, {"company/provinceCityList", "seed", "", "regions"},
            {"invoice/getAddressData", "seed", "", "regions"}, {"sqPay/getBankNameList", "seed", "", "banks"},
            {"ca/query/bank/info", "seed", "", "branchBanks"},
            {"v1.2.5/purSalesContract/contractTempleteList", "seed", "", "contractTemplates"},
            {"contract/tree", "seed", "", "contractTree"}, {"contract/exchange/list", "exchanges"},
            {"contract/exchange", "exchange"}, {"contract/query", "instruments"},
            {"contract/query/detail", "instrumentStatus"}, {"contract/query/realtime", "realtime"},
            {"contract/query/kLine", "kline"},
            {"user/contract", "list", "favorite"}, {"user/contract/save", "favorite"},
            {"user/contract/delete", "favorite"}, {"user/contract/sort", "favorite"},
            {"contract/priceAlert/save", "add", "alert", "id"}, {"contract/priceAlert/query", "alerts", "alert", ""},
            {"contract/priceAlert/history", "alerts", "alert", "history"}, {"contract/priceAlert/delete", "del", "alert", "id"},
            // company, employees, authentication
            {"company/join", "join"}, {"userCompany/join", "join"}, {"company/query", "list", "company"},
            {"company/queryCompanyDetail", "company"}, {"userCompany/queryChangeList", "accounts"},
            {"userCompany/changeCompany", "switchCompany"}, {"userCompany/changeSupperAdmin", "admin"},
            {"userCompany/queryUserCompany", "employees"}, {"userCompany/queryUserCompanyDetail", "get", "user", "userCode"},
            {"userCompany/examine", "examine"}, {"userCompany/updateJurisdiction", "set", "user", "userCode"},
            {"company/querySuppliers", "customers", "", "suppliers"}, {"company/queryCustomers", "customers", "", "customers"},
            {"company/queryPotentialCustomers", "customers", "", "companys"}, {"company/addCustomer", "customers", "", "customers"},
            {"ca/company/authentication", "caStep", "", "basic"}, {"ca/bank/authentication", "caStep", "", "account"},
            {"ca/amount/authentication", "caStep", "", "amount"}, {"ca/repayment", "caStep", "", "repay"}, {"ca/list", "caDetail"},
            {"ca/personal/account", "caFlow", "", "face"}, {"ca/face", "caFlow", "", "face"}, {"ca/willing/face", "caFlow", "", "willing"},
            {"ca/query/face/info", "caResult", "", "face"}, {"ca/query/willing/face", "caResult", "", "willing"},
            {"company/seal/query", "list", "stamp"}, {"company/file/upload", "add", "stamp", "id"},
            {"company/seal/size/save", "set", "stamp", "id"}, {"company/add/person/seal", "add", "personSeal", "id;sealUrl=seal/person.png"},
            {"company/person/seal/query", "last", "personSeal"},
            // quotations
            {"v1.2/product/release", "release"}, {"product/release", "release"},
            {"v1.2/product/updateProductRelease", "release"}, {"product/updateProductRelease", "release"},
            {"v1.2/product/query", "products", "", "products"}, {"product/query", "products", "", "products"},
            {"v1.2/product/search", "products", "", "products"}, {"v1.2/product/queryUserSelection", "products", "", "products"},
            {"v1.2/product/queryDetail", "get", "quotation", "releaseCode"}, {"product/queryDetail", "get", "quotation", "releaseCode"},
            {"v1.2/product/queryDetailForEdit", "get", "quotation", "releaseCode"},
            {"v1.2/product/updateProductStock", "set", "quotation", "releaseCode"},
            {"v1.2/product/updatePrice", "set", "quotation", "releaseCode"}, {"v1.2/product/verifyProductPrice", "ok"},
            {"v1.2/product/verifyOrderPrice", "ok"}, {"v1.2/product/pendingOrdersNumber", "pending"},
            {"v1.2/product/getUserSelectionProduct", "last", "prefs"}, {"v1.2/product/settingUserSelection", "prefs"},
            // orders
            {"order/checkBeforeSendOrder", "checkOrder"}, {"order/sendOrder", "order"},
            {"order/queryOrderList", "page", "order", "list"}, {"order/getOrderdetails", "get", "order", "orderCode"},
            {"order/queryOrderFlow", "flow"}, {"order/saveOrderRemark", "set", "order", "orderCode"},
            {"order/confirmOrder", "status", "order", "orderStatus=4"}, {"order/rejectOrder", "status", "order", "orderStatus=3"},
            {"order/cancelOrder", "status", "order", "cancelStatus=4.1"},
            {"order/applyCancelPricingOrder", "status", "order", "cancelStatus=4.1"},
            {"order/examineCancelPricingOrder", "examineOrder", "order", "cancelStatus=4.2,orderStatus=3|cancelStatus=4.3"},
            {"order/applyCloseOrder", "status", "order", "closeStatus=2"},
            {"order/examineCloseOrder", "examineOrder", "order", "closeStatus=3,orderStatus=7|closeStatus=1"},
            {"order/rejectUnconfirmedPricingOrder", "status", "order", "orderStatus=3"},
            {"order/cancelUnconfirmedPricingOrder", "status", "order", "orderStatus=3"},
            {"order/cancelPricingOrder", "status", "order", "dealStatus=3"},
            {"order/completedPricingOrder", "status", "order", "orderStatus=5"},
            {"order/confirmPricingOrder", "status", "order", "orderStatus=4"},
            {"order/transactionPricingOrder", "pricing"}, {"order/queryOrderChildList", "children"},
            {"order/editPendingOrdersPricing", "reprice", "order", "orderCode"}, {"order/editOrderProduct", "set", "order", "orderCode"},
            {"order/queryPhysicalStockList", "orderStocks"}, {"order/relationPhysicalStock", "set", "order", "orderCode"},
            {"physicalStock/query/list", "page", "stock", "list"},
            // contracts, pickup letters, checkups
            {"v1.2.5/purSalesContract/queryContract", "page", "contract", "list"},
            {"v1.2.5/purSalesContract/contractDetail", "get", "contract", "purSalesContractId"},
            {"v1.2.5/purSalesContract/getContractEditInfo", "get", "contract", "purSalesContractId"},
            {"v1.2.5/purSalesContract/preViewContract", "contract"},
            {"v1.2.5/purSalesContract/generateContractBySystem", "contract"},
            {"v1.2.5/purSalesContract/revokeContract", "status", "contract", "status=3"},
            {"v1.2.5/purSalesContract/contractBackTo", "status", "contract", "status=3"},
            {"v1.2.5/purSalesContract/contractSigned", "sign", "contract"},
            {"v1.2.5/purSalesContract/confirmDoubleSignContract", "sign", "contract"},
            {"v1.2.5/purSalesContract/uploadDoubleSignContract", "add", "file", "id"},
            {"v1.2.5/purSalesContract/relatedOrderList", "related", "order", "purSalesContractId"},
            {"ca/verify/signature", "verifyFile", "file"},
            {"deliveryLetter/contractList", "page", "contract", "list"},
            {"deliveryLetter/physicalList", "list", "stock"}, {"deliveryLetter/list", "page", "letter", "list"},
            {"deliveryLetter/detail/*", "get", "letter", "id"}, {"deliveryLetter/create", "add", "letter", "deliveryLetterNumber;status=1"},
            {"deliveryLetter/preview", "preview", "letter"}, {"deliveryLetter/update", "set", "letter", "id"},
            {"deliveryLetter/sign/*", "sign", "letter"}, {"deliveryLetter/confirm/*", "status", "letter", "status=3"},
            {"deliveryLetter/cancel/*", "status", "letter", "status=5"}, {"deliveryLetter/refuse/*", "status", "letter", "status=5"},
            {"deliveryLetter/remark", "set", "letter", "id"},
            {"statement/list", "page", "checkup", "list"}, {"statement/detail/*", "get", "checkup", "id"},
            {"statement/deliveryLetterList", "page", "letter", "list"}, {"statement/relatedContract", "letterMeta", "letter"},
            {"statement/preview", "preview", "checkup"}, {"statement/create", "add", "checkup", "statementNumber;status=1"},
            {"statement/sign/*", "sign", "checkup"},
            // quotas
            {"quota/queryQuotaList", "list", "quota"}, {"quota/queryQuota", "quotaOf"},
            {"quota/getQuota", "get", "quota", "quotaCode"}, {"quota/addQuota", "quotaAdd"},
            {"quota/applyForQuota", "quotaApply"}, {"quota/editQuota", "quotaAdd"},
            {"quota/delQuota", "del", "quota", "quotaCode"}, {"quota/queryModifyQuota", "quotaApplyDetail"},
            {"quota/approveQuota", "quotaAnswer"}, {"quota/editApproveQuota", "quotaAnswer"},
            // invoices, points, banking, messages, misc
            {"invoice/invoiceDataDetail", "last", "invoiceData", "invoiceStatus=0"}, {"invoice/addInvoiceData", "add", "invoiceData", "invoiceDataId;invoiceStatus=2"},
            {"invoice/changeInvoiceData", "add", "invoiceData", "invoiceDataId;invoiceStatus=2"}, {"invoice/orderChargeList", "charges", "", "list"},
            {"invoice/rtOrderChargeList", "page", "charge", "list"}, {"invoice/createInvoice", "invoice"},
            {"invoice/invoiceList", "page", "invoice", "list"}, {"invoice/invoiceDetail", "get", "invoice", "invoiceId"},
            {"integral/detail", "points"}, {"integral/integralExchangeList", "bonus"},
            {"integral/integralOrderList", "page", "exchange", "list"}, {"integral/integralExchange", "exchangePoints"},
            {"sqPay/getBankCardList", "page", "bankCard", "list"}, {"sqPay/addBankCard", "save", "bankCard", "bankCardId;status=2"},
            {"sqPay/deleteBankCard", "del", "bankCard", "bankCardId"}, {"sqPay/getAccountMessage", "banking"},
            {"sqPay/getRechargeFlow", "page", "recharge", "list"}, {"sqPay/getReturnChargeFlow", "page", "refund", "list"},
            {"sqPay/getWithDrawsFlow", "page", "withdraw", "list"}, {"sqPay/getSqPayFlow", "page", "payment", "list"},
            // the account-opening web page's form (that page is another host; post it with curl as the page would)
            {"h5/register", "openAccount"},
            {"message/query", "page", "message", "messages"}, {"message/updateMessageStatus", "set", "message", "messageCode"},
            {"message/updateAllMessage", "readAll"},
            {"recognizance/query", "list", "deposit"}, {"recognizance/save", "add", "deposit", "id"},
            {"recognizance/delete", "del", "deposit", "id"},
            {"priceLimit/query", "list", "limit"}, {"priceLimit/save", "save", "limit", "categoryCode"},
            {"priceLimit/detail", "get", "limit", "id"}, {"priceLimit/delete", "del", "limit", "id"},
            {"businessFollowUp/companyList", "partners", "", "list"}, {"businessFollowUp/admin/queryListByUser", "follows"},
            {"businessFollowUp/queryListByUser", "follows"}, {"businessFollowUp/save", "add", "follow", "id"},
            {"businessFollowUp/update", "set", "follow", "id"}, {"businessFollowUp/delete", "del", "follow", "id"},
            {"businessFollowUp/employee/queryCompanyByCategory", "partners", "", "companyList"},
            {"businessFollowUp/employee/queryQuotaByCompany", "company"},
            {"productWarehouse/queryFreight", "list", "freight"}, {"productWarehouse/save", "add", "warehouse"},
            {"wareHouseFreight/queryFreightByWareHouse", "list", "freight"}, {"wareHouseFreight/save", "add", "freight", "id"},
            {"wareHouseFreight/queryPermission", "seed", "", "freightPrivilege"},
    };
    private static final Map<String, String[]> TABLE = new HashMap<>();
    static {
        for (String[] r : ROUTES) TABLE.put(r[0], r);
    }
    /** The key a record of each collection is known by (besides "id"). */
    private static final Map<String, String> KEYS = new HashMap<>();
    static {
        // Pairs of collection and key field: add() sets that field to the new id when a record
        // arrives without it, and the status and sign ops look records up by it, so an order added
        // without orderCode gets an orderCode equal to its id.
        String[] k = {"quotation", "releaseCode", "order", "orderCode", "contract", "purSalesContractId", "quota", "quotaCode",
                "invoice", "invoiceId", "bankCard", "bankCardId", "message", "messageCode", "user", "userCode",
                "company", "companyCode", "exchange", "integralOrderCode"};
        for (int i = 0; i < k.length; i += 2) KEYS.put(k[i], k[i + 1]);
    }
    /**
     * Ops that answer without a session; for every other op http() replies "2000" when no token
     * names a user. The third op still demands a session itself when it lists or binds.
     */
    private static final List<String> OPEN = java.util.Arrays.asList("appToken", "register", "code", "reset", "login", "third", "seed", "welcomeAd", "products",
            "exchanges", "exchange", "instruments", "realtime", "kline");
    /**
     * Form fields that filterRows() never compares with records (paging, sorting, searching, time
     * ranges and the like), so a pageNum of 2 does not drop records that happen to carry a pageNum
     * of their own.
     */
    private static final List<String> NO_FILTER = java.util.Arrays.asList("deviceType", "pageNum", "pageSize", "sources",
            "locationJson", "sortType", "searchKeyword", "searchKey", "search", "keyword", "startTime", "endTime", "buyer",
            "queryLastDayNum", "companyCode", "equipmentNo", "id");
    /** What a user is in each of its companies ("_companies"); the user's own fields hold it for the current one. */
    private static final String[] MEMBER = {"roleCode", "userCompanyStatus", "status", "allowPricing", "businessDirection", "indateType", "indate", "_indateFrom"};

    /**
     * The parsed seed.json; replies read it, and the only write to it here is a gift's
     * remainingStock in exchangePoints.
     */
    private final JsonObject seed;
    /**
     * Collection name to its records in the order they were added; list() creates a missing
     * collection, and page() shows the newest first by reversing this order.
     */
    private final Map<String, List<JsonObject>> store = new HashMap<>();
    /**
     * Phone to password as sent; the key is the phone, so a phone change moves the entry to the
     * new number.
     */
    private final Map<String, String> passwords = new HashMap<>();
    /**
     * Phone to the last verification code; the same code is handed out again until register,
     * reset, a phone change or a social-account step removes it.
     */
    private final Map<String, String> codes = new HashMap<>();
    /**
     * Token to userCode; entries are only ever added, so every token given by login, switchCompany
     * or a social sign-in keeps working until stop().
     */
    private final Map<String, String> sessions = new HashMap<>();
    /**
     * Open websockets, added in onOpen and removed on close, failure or a failed write;
     * copy-on-write so the price timer can walk it while connections come and go.
     */
    private final List<Sock> sockets = new CopyOnWriteArrayList<>();
    /**
     * One counter for every id and generated code in all collections, so no two records share an
     * id; the first number taken is 1001.
     */
    private final AtomicLong seq = new AtomicLong(1000);
    /**
     * Base of the quote volume, which grows by one for each second since the server started.
     */
    private final long startedAt = System.currentTimeMillis();

    StandInServer(JsonObject seed) {
        this.seed = seed;
    }

    /** Starts the server on host:port (port 0 picks a free one) and returns its base URL. */
    public static synchronized String start(String hostPort) throws IOException {
        String[] hp = hostPort.split(":");
        // Only the first start builds a server; a later call while one runs skips this block and
        // returns the running server's port under the host it was given.
        if (listening == null) {
            final StandInServer server = new StandInServer(loadSeed());
            // Bound to the given interface with a backlog of 50; port 0 lets the system choose,
            // and the returned URL reads the chosen port back from getLocalPort().
            final ServerSocket socket = listening = new ServerSocket(Integer.parseInt(hp[1]), 50, InetAddress.getByName(hp[0]));
            // Daemon threads, so a test JVM can exit without calling stop(); main() keeps the
            // process up by joining its own thread.
            threads = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            });
            threads.execute(() -> {
                // Accept loop: each connection is tracked and served on its own pooled thread. An
                // IOException is ignored and the loop tries again; once stop() closes the socket,
                // accept throws and isClosed() ends the loop.
                while (!socket.isClosed()) try {
                    Socket s = socket.accept();
                    OPEN_SOCKETS.add(s);
                    threads.execute(() -> server.serve(s));
                } catch (IOException ignored) {
                }
            });
            // Every 3 seconds, first after 3 seconds, alert checks and price pushes run on this
            // daemon timer thread rather than on a request thread.
            ticker = new Timer("stand-in-prices", true);
            ticker.schedule(new TimerTask() {
                @Override public void run() {
                    server.pushPrices();
                }
            }, 3000, 3000);
        }
        return "http://" + hp[0] + ":" + listening.getLocalPort() + "/";
    }

    /**
     * Order matters: the timer stops pushing first, closing the listener ends the accept loop,
     * closing each open socket makes reads blocked in serve() fail so those threads finish, and
     * shutdownNow interrupts what is left. Clearing listening lets the next start() build a new
     * instance, which drops every stored record, session and code.
     */
    public static synchronized void stop() throws IOException {
        if (listening == null) return;
        ticker.cancel();
        listening.close();
        for (Socket s : OPEN_SOCKETS) s.close();
        OPEN_SOCKETS.clear();
        threads.shutdownNow();
        listening = null;
    }

    /**
     * Prints the base URL and then blocks forever on the current thread, since all of the server's
     * own threads are daemons.
     */
    public static void main(String[] args) throws Exception {
        System.out.println("stand-in server at " + start(System.getProperty("app.server", "127.0.0.1:18090")));
        Thread.currentThread().join();
    }

    /**
     * Looks for seed.json beside this class on the class path first, then at stubs/server relative
     * to the working directory; when neither exists, opening the file throws and start() fails.
     */
    private static JsonObject loadSeed() throws IOException {
        InputStream in = StandInServer.class.getResourceAsStream("seed.json");
        try (Reader r = in != null ? new InputStreamReader(in, StandardCharsets.UTF_8)
                : Files.newBufferedReader(Paths.get("stubs/server/seed.json"), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(r).getAsJsonObject();
        }
    }

    // ---------------------------------------------------------------- HTTP

    /** One connection: HTTP/1.1 requests with keep-alive, or a websocket after an upgrade request. */
    private void serve(Socket socket) {
        // Requests are read one after another on the same connection until the client closes it or
        // a websocket takes it over; any read or handling error ends the connection without a
        // reply.
        try (Socket s = socket) {
            BufferedSource in = Okio.buffer(Okio.source(s));
            BufferedSink out = Okio.buffer(Okio.sink(s));
            while (true) {
                // The request line split at spaces, [method, target, version], of which only the
                // target is used. readUtf8LineStrict throws at end of stream, which is how a
                // closed keep-alive connection leaves this loop.
                String[] line = in.readUtf8LineStrict().split(" ");
                Map<String, String> headers = new HashMap<>();
                // Header names are lowercased, so every lookup below uses lowercase names; a
                // header sent twice keeps its last value.
                for (String h; !(h = in.readUtf8LineStrict()).isEmpty(); )
                    headers.put(h.substring(0, h.indexOf(':')).trim().toLowerCase(), h.substring(h.indexOf(':') + 1).trim());
                // Without a length and not chunked the body is empty, as for a GET.
                byte[] body = new byte[0];
                if (headers.containsKey("content-length")) body = in.readByteArray(Long.parseLong(headers.get("content-length")));
                else if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
                    Buffer b = new Buffer();
                    // Chunked body: each size line is hex with any ';' extension dropped, the
                    // loop's update step reads the CRLF after each chunk, and a size of 0 ends the
                    // loop. For "5\r\nhello\r\n0\r\n\r\n" the body is "hello".
                    for (long n; (n = Long.parseLong(in.readUtf8LineStrict().split(";")[0].trim(), 16)) > 0; in.readUtf8LineStrict()) b.write(in, n);
                    // Reads the empty line that closes the chunked body after the zero-size chunk.
                    in.readUtf8LineStrict();
                    body = b.readByteArray();
                }
                // A websocket upgrade: after the 101 reply this thread reads frames until the
                // socket closes, and the connection never goes back to HTTP.
                if ("websocket".equalsIgnoreCase(headers.get("upgrade"))) {
                    // Sec-WebSocket-Accept is the base64 of the SHA-1 of the client's key joined
                    // with the protocol's fixed GUID, which OkHttp keeps as ACCEPT_MAGIC.
                    String accept = ByteString.encodeUtf8(headers.get("sec-websocket-key") + WebSocketProtocol.ACCEPT_MAGIC).sha1().base64();
                    out.writeUtf8("HTTP/1.1 101 Switching Protocols\r\nConnection: Upgrade\r\nUpgrade: websocket\r\nSec-WebSocket-Accept: " + accept + "\r\n\r\n").flush();
                    Sock listener = new Sock();
                    // Sockets opened on a path ending "/back" take pushed business messages; the
                    // others only get answers and price quotes.
                    listener.business = line[1].endsWith("/back");
                    // false makes this the server end of the protocol, and Runnable::run sends the
                    // protocol's own replies on the calling thread. The overridden close() closes
                    // the TCP socket, which also ends the read loop below.
                    RealWebSocket ws = new RealWebSocket(false, in, out, new SecureRandom(), Runnable::run, listener, line[1]) {
                        @Override protected void close() throws IOException {
                            s.close();
                        }
                    };
                    // Registers the Sock in sockets before any frame is read, so pushes can reach
                    // it at once; there is no HTTP Response object here, hence null.
                    listener.onOpen(ws, null);
                    // Each readMessage() reads one message and hands it to the listener on this
                    // thread; it returns false once the stream is done.
                    while (ws.readMessage()) {
                        // frames go to the listener
                    }
                    return;
                }
                // Any target containing "/captcha", or a path ending ".png", gets a freshly drawn
                // captcha picture; ad pictures, invoice licence links and contract and letter
                // pages are all .png paths, so each of them answers with such an image, for
                // example "letter/1005.png".
                boolean image = line[1].contains("/captcha") || line[1].split("\\?")[0].endsWith(".png");
                byte[] reply = image ? captcha() : http(line[1], headers, body).getBytes(StandardCharsets.UTF_8);
                // Every reply is 200 with a Content-Length, errors included (they travel in the
                // JSON envelope), so the client can send its next request on the same connection.
                out.writeUtf8("HTTP/1.1 200 OK\r\nContent-Type: " + (image ? "image/png" : "application/json; charset=utf-8")
                        + "\r\nContent-Length: " + reply.length + "\r\n\r\n").write(reply).flush();
            }
        } catch (IOException | RuntimeException ignored) {
            // the client went away
        } finally {
            // Runs on every way out, the websocket path included, so OPEN_SOCKETS holds only live
            // connections.
            OPEN_SOCKETS.remove(socket);
        }
    }

    /**
     * Synchronized on the instance, as Sock.onMessage is, so every change to the store, sessions
     * and codes happens one request at a time.
     */
    private synchronized String http(String target, Map<String, String> headers, byte[] body) {
        // Leading slashes go, so "/user/login?x=1" gives full "user/login?x=1" and path
        // "user/login".
        String full = target.replaceFirst("^/+", "");
        String path = full.split("\\?")[0];
        // A missing Content-Type becomes the text "null", which parseBody() then treats as a JSON
        // body.
        JsonObject req = parseBody(String.valueOf(headers.get("content-type")), body);
        // Query parameters are added after the body, so a parameter replaces a body field of the
        // same name; every value is a string, and a name without '=' gets "".
        if (full.contains("?")) for (String kv : full.substring(full.indexOf('?') + 1).split("&")) {
            String[] p = kv.split("=", 2);
            req.addProperty(decode(p[0]), p.length > 1 ? decode(p[1]) : "");
        }
        String[] route = TABLE.get(path);
        // Names given, in order, to the first two segments after a wildcard route's prefix.
        String[] names = {"id", "sealType"};
        for (int cut = 0; route == null && cut < 2 && path.contains("/"); cut++) {
            path = path.substring(0, path.lastIndexOf('/'));
            route = TABLE.get(path + "/*");
        }
        // For the example above, the rest "77/2" sets id to "77" and sealType to "2", replacing
        // any id the body or query sent.
        if (route != null && route[0].endsWith("/*")) {
            String[] rest = full.split("\\?")[0].substring(path.length() + 1).split("/");
            for (int i = 0; i < rest.length && i < 2; i++) req.addProperty(names[i], rest[i]);
        }
        if (route == null) return reply("4040", "no such api: " + path, null);
        JsonObject me = null;
        // A token may come in any of these headers or as a form field of the same name; for each
        // name the header is tried before the field, and the last token that names a session
        // decides the caller.
        for (String h : new String[]{"access_token", "accessToken", "token", "userToken", "Authorization"}) {
            String t = headers.get(h.toLowerCase());
            if (t == null && req.has(h) && req.get(h).isJsonPrimitive()) t = req.get(h).getAsString();
            if (t != null && sessions.containsKey(t)) me = find("user", "userCode", sessions.get(t));
        }
        // The bad-token code, which makes the app log in again.
        if (me == null && !OPEN.contains(route[1])) return reply("2000", "请重新登录", null);
        // an app's sockets carry its app token ("Authorization") as its calls do: a call of a user makes them the user's
        for (Sock s : sockets) if (me != null && s.app != null && s.app.equals(headers.get("authorization"))) {
            s.user = str(me, "userCode");
            s.company = str(me, "companyCode");
        }
        // Keeps the Host header the client used so links built for the welcome ad, invoice data's
        // licence picture and uploaded stamps point back at this server under the same name;
        // endsWith catches both addInvoiceData and changeInvoiceData.
        if (route[1].equals("welcomeAd") || path.endsWith("InvoiceData") || route[0].equals("company/file/upload")) req.addProperty("_host", headers.get("host"));
        try {
            Object out = handle(route, req, me);
            // Contract replies of these ops are reshaped: seen() adds the caller's side and
            // permissions to a copy, and contractDetail() wraps it with its orders, page images
            // and pickup letters. The preview and the edit form keep their flat shape.
            if (out instanceof JsonObject && path.startsWith("v1.2.5/purSalesContract/") && java.util.Arrays.asList("get", "status", "sign", "contract").contains(route[1])
                    && !path.endsWith("preViewContract") && !path.endsWith("getContractEditInfo")) out = contractDetail(seen((JsonObject) out, me));
            // checkupOf() fills the new or previewed checkup from its letters before
            // letterDetail() below copies it; only create writes statementId onto the letters.
            if (out instanceof JsonObject && path.matches("statement/(create|preview)")) checkupOf((JsonObject) out, path.endsWith("create"));
            // The path may have been cut by the wildcard search, so "deliveryLetter/detail" and
            // "statement/detail" match here through the trailing ".*".
            if (out instanceof JsonObject && path.matches("(deliveryLetter|statement)/(detail|create|update|preview).*")) out = letterDetail((JsonObject) out, me);
            // the pickup letter's contract picker reads the contracts' times as dates, "number" as the real stocks bound to their orders (none: absent), their orders and weight
            if (out instanceof JsonObject && path.equals("deliveryLetter/contractList")) for (JsonElement e : ((JsonObject) out).getAsJsonArray("list")) {
                // These rows are the copies seen() made in the page op, so the changes below reach
                // only this reply; times in milliseconds become UTC ISO-8601 text.
                JsonObject c = e.getAsJsonObject();
                for (String k : new String[]{"createDate", "createTime"}) c.addProperty(k, iso((long) num(c, k)));
                List<String> orders = new ArrayList<>(), stocks = new ArrayList<>();
                for (JsonObject o : where(list("order"), "purSalesContractId", str(c, "purSalesContractId"))) {
                    orders.add(str(o, "orderCode"));
                    for (JsonElement s : o.has("physicalStockList") ? o.getAsJsonArray("physicalStockList") : new JsonArray()) stocks.add(str(s.getAsJsonObject(), "id"));
                }
                // number goes first, so a contract with no bound stocks carries no number field at
                // all.
                c.remove("number");
                if (!stocks.isEmpty()) c.addProperty("number", String.join(",", stocks));
                c.addProperty("orderCode", String.join(",", orders));
                // weight repeats the contract's quantity as text.
                c.addProperty("weight", str(c, "quantity"));
            }
            // a refusal may start with its own four-digit code ("1030 ..."), else it is "1001"; a line after it holds its data
            String refused = out instanceof String ? (String) out : null;
            // A refusal with data: four digits, a space, the message, a newline, then JSON.
            // release() sends "6037", its message and, on the next line, the unknown warehouses,
            // which become errorCode 6037 with that array as returnObject; (?s) lets the data span
            // lines.
            if (refused != null && refused.matches("(?s)\\d{4} [^\n]*\n.*"))
                return reply(refused.substring(0, 4), refused.substring(5, refused.indexOf('\n')), new JsonParser().parse(refused.substring(refused.indexOf('\n') + 1)));
            // Code and message without data, as join()'s 1030 refusal.
            if (refused != null && refused.matches("\\d{4} .*")) return reply(refused.substring(0, 4), refused.substring(5), null);
            // Any other String is refused with 1001; anything else is the data of a 0000 reply,
            // and a null from handle (no welcome ad) gives a null returnObject.
            return refused != null ? reply("1001", refused, null) : reply("0000", "成功", (JsonElement) out);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return reply("9999", String.valueOf(e.getMessage()), null);
        }
    }

    /** The registration page's picture of four random digits. */
    private static byte[] captcha() throws IOException {
        // An 80×30 RGB image with the number drawn at (20, 20).
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(80, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.fillRect(0, 0, 80, 30);
        g.setColor(java.awt.Color.BLUE);
        // %04d pads to four digits, so 42 is drawn as "0042"; the number is not stored anywhere.
        g.drawString(String.format("%04d", new SecureRandom().nextInt(10000)), 20, 20);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", png);
        return png.toByteArray();
    }

    /**
     * The envelope shared by all HTTP replies; strip() drops every field whose name starts with
     * "_" at any depth, so bookkeeping such as _co, _u and _flow stays on the server.
     */
    private static String reply(String code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", code);
        o.addProperty("errorMsg", msg);
        o.add("returnObject", data == null ? JsonNull.INSTANCE : strip(data));
        return o.toString();
    }

    /** Returns the reply data, or a String with the reason the call is refused. */
    private Object handle(String[] route, JsonObject req, JsonObject me) {
        // A ROUTES row is path, op, then an optional collection and argument; missing parts give
        // "" and "id". {"user/contract", "list", "favorite"} lists favorites keyed by id. myCo is
        // null for an anonymous caller or a user with no company.
        String op = route[1], coll = route.length > 2 ? route[2] : "", arg = route.length > 3 ? route[3] : "id";
        String myCo = me == null ? null : str(me, "companyCode");
        switch (op) {
            case "appToken": {
                // The app key must be in the seed's apps; the sign is the lowercase MD5 hex of the
                // four fields joined in this fixed order with the seeded secret, so a missing key
                // or any changed field is refused.
                String key = str(req, "app_key"), secret = seed.getAsJsonObject("apps").has(key) ? seed.getAsJsonObject("apps").get(key).getAsString() : null;
                if (secret == null || !md5("app_key=" + key + "&app_secret=" + secret + "&noncestr=" + str(req, "noncestr")
                        + "&timestamp=" + str(req, "timestamp")).equals(str(req, "sign"))) return "签名错误";
                // The token is not put in sessions: it only matters when compared with a socket's
                // app token in http(). expire_time is now plus two hours in milliseconds, as text.
                return obj("access_token", UUID.randomUUID().toString(), "expire_time", String.valueOf(System.currentTimeMillis() + 7200_000L));
            }
            case "code": {
                // A pending code for the phone is handed out again; otherwise six digits come from
                // a UUID hash, so a hash of -1234567 gives "234567".
                String code = codes.containsKey(str(req, "userPhone")) ? codes.get(str(req, "userPhone"))
                        : String.format("%06d", Math.abs(UUID.randomUUID().hashCode()) % 1000000);
                codes.put(str(req, "userPhone"), code);
                // Printed rather than sent, so a tester reads it from standard output.
                System.out.println("verification code for " + str(req, "userPhone") + ": " + code);
                return obj("verificationCode", code);
            }
            case "register":
            case "reset": {
                // Register and reset share their checks: register refuses a phone already known,
                // reset one not known, both need the pending code, and the code is consumed only
                // after every check passes.
                String phone = str(req, "userPhone");
                if (phone == null || str(req, "userPassword") == null) return "手机号和密码不能为空";
                if (!String.valueOf(codes.get(phone)).equals(str(req, "verificationCode"))) return "验证码错误";
                boolean exists = find("user", "userPhone", phone) != null;
                if (op.equals("register") == exists) return exists ? "该手机号已注册" : "该手机号未注册";
                codes.remove(phone);
                passwords.put(phone, str(req, "userPassword"));
                // Reset only changes the password and answers with an empty object; register makes
                // a user with status "0", no company and the phone as its name.
                if (exists) return new JsonObject();
                return add("user", obj("userCode", "U" + seq.incrementAndGet(), "userPhone", phone, "userName", phone,
                        "status", "0", "refereePhone", str(req, "refereePhone")), null);
            }
            case "login": {
                String phone = str(req, "userPhone");
                // The phone must have a stored password equal to the one sent.
                if (phone == null || !String.valueOf(passwords.get(phone)).equals(str(req, "userPassword"))) return "账号或密码错误";
                // Each login adds a new token; earlier ones keep working.
                String t = UUID.randomUUID().toString();
                sessions.put(t, str(find("user", "userPhone", phone), "userCode"));
                return profile(find("user", "userPhone", phone), t);
            }
            case "profile":
                // The caller's profile again, without a token.
                return profile(me, null);
            case "phone": {
                // Moving to a new phone needs the code sent to the new number and the caller's
                // current password; me is the stored user, so the change is written straight into
                // the store.
                if (!String.valueOf(codes.get(str(req, "userPhone"))).equals(str(req, "verificationCode"))) return "验证码错误";
                if (!String.valueOf(passwords.get(str(me, "userPhone"))).equals(str(req, "password"))) return "原密码错误";
                if (find("user", "userPhone", str(req, "userPhone")) != null) return "该手机号已注册";
                codes.remove(str(req, "userPhone"));
                // The password entry follows the phone, so the next login uses the new number with
                // the old password.
                passwords.put(str(req, "userPhone"), passwords.remove(str(me, "userPhone")));
                me.addProperty("userPhone", str(req, "userPhone"));
                return profile(me, null);
            }
            case "third":
                return third(req, me, arg);
            case "seed":
                // Seed arrays are narrowed by the form's fields through filterRows(); other seed
                // values are returned whole, and a missing key gives an empty object.
                return filter(seed.get(arg), req);
            case "ok":
                return new JsonObject();
            // save is add unless the form names one of the caller's records: it trims a bank card
            // number to its last four characters ("6222000011112222" gives "2222") and, when the
            // form's first key field matches an owned record, re-enters handle() as set with that
            // key; otherwise it falls through into add.
            case "save":
                // a bound card is listed by the tail of its number
                if (coll.equals("bankCard") && str(req, "cardNum") != null) req.addProperty("cardNum", str(req, "cardNum").replaceAll(".*(.{4})$", "$1"));
                // with the key of a record of the caller's, the form edits it
                if (str(req, arg.split(";")[0]) != null && byId(owned(coll, me), req, arg.split(";")[0]) != null) return handle(new String[]{"", "set", coll, arg.split(";")[0]}, req, me);
            case "add": {
                // add() copies the form, so every field the app sends is kept as sent.
                JsonObject rec = add(coll, req, me);
                String[] keys = arg.split(";");
                // The key field takes the record's id when the form has none.
                if (!rec.has(keys[0])) rec.addProperty(keys[0], str(rec, "id"));
                // Fixed values after ';' override the form: "deliveryLetterNumber;status=1" gives
                // the number the id when missing and sets status to "1".
                for (int i = 1; i < keys.length; i++) rec.addProperty(keys[i].split("=")[0], keys[i].split("=")[1]);
                return rec;
            }
            case "list":
            case "page":
            case "related": {
                List<JsonObject> rows = new ArrayList<>();
                // Contract rows are copies from seen(), so the filters below see the caller's
                // contractType and permissions.
                for (JsonObject r : visible(coll, me)) rows.add(coll.equals("contract") ? seen(r, me) : r);
                // The message list sends messageTypes; renamed, filterRows() compares it with each
                // message's messageType, so ["4"] keeps order messages.
                if (req.has("messageTypes")) req.add("messageType", req.remove("messageTypes"));
                // With the key field in the form, related means the records of that contract, such
                // as the orders whose purSalesContractId is the one asked.
                if (op.equals("related") && str(req, arg) != null) rows = where(rows, arg, str(req, arg));
                else if (op.equals("related")) {
                    // a new contract: orders waiting for one (待生成合同, 2 or 5), the caller on the asked side, with the trading company
                    String side = "2".equals(str(req, "contractType")) ? "createCompanyCode" : "releaseCompanyCode";
                    List<JsonObject> free = new ArrayList<>();
                    // A free order has no contract yet, orderStatus 2 or 5, the caller's company
                    // on the asked side, and the asked trading company's code quoted in its _co
                    // text.
                    for (JsonObject r : rows) if (!r.has(arg) && String.valueOf(str(r, "orderStatus")).matches("[25]") && String.valueOf(myCo).equals(str(r, side))
                            && String.valueOf(r.get("_co")).contains("\"" + str(req, "tradingCompanyCode") + "\"")) free.add(r);
                    rows = free;
                }
                // pickup letters and checkups: the side of them the caller asks for, buyer or seller
                boolean buyer = req.has("buyer") && req.get("buyer").getAsBoolean();
                // Without buyer in the form no side is dropped; with it, a letter or checkup stays
                // only when the caller's company is its buyer exactly when buyer is true.
                if (req.has("buyer") && (coll.equals("letter") || coll.equals("checkup"))) rows.removeIf(r -> String.valueOf(myCo).equals(str(r, "buyUserCompanyCode")) != buyer);
                // and with the trading company the caller picked, the other side of each
                String partner = str(req, "targetCompanyCode");
                // The other side is the seller when the caller asked as buyer, else the buyer.
                if (partner != null && !partner.isEmpty()) rows.removeIf(r -> !partner.equals(str(r, buyer ? "sellUserCompanyCode" : "buyUserCompanyCode")));
                // 待点价 (delayed orders of dealStatus 1): those still to price, waiting for the seller or confirmed with tons left before the deadline
                if (coll.equals("order") && "3".equals(str(req, "priceType")) && "1".equals(str(req, "dealStatus")) && req.remove("dealStatus") != null)
                    rows.removeIf(r -> !String.valueOf(str(r, "orderStatus")).matches("[14]") || num(r, "remainQuantity") <= 0
                            || str(r, "delayPricingValidDate") != null && num(r, "delayPricingValidDate") < System.currentTimeMillis());
                // Form filters come last; for the pending-pricing view the condition above already
                // took dealStatus out of the form, so rows with dealStatus 2 are not dropped here.
                rows = filterRows(rows, req);
                // list, and related without pageNum, give a bare array; page and paged related
                // give {total, <arg>: rows}, related under "list".
                if (op.equals("list") || op.equals("related") && !req.has("pageNum")) return array(rows);
                return page(rows, req, op.equals("related") ? "list" : arg);
            }
            case "welcomeAd": {
                // the seeded ad, its picture served by this server (any .png path)
                JsonObject ad = seed.get("welcomeAd").isJsonObject() ? seed.getAsJsonObject("welcomeAd").deepCopy() : null;
                // deepCopy leaves the seed untouched, and the picture path becomes an absolute
                // link on the Host the client used; when the seed's welcomeAd is not an object the
                // reply data is null.
                if (ad != null) ad.addProperty("advertisingPicture", "http://" + str(req, "_host") + "/" + str(ad, "advertisingPicture"));
                return ad;
            }
            case "alerts": {
                // the waiting alerts, or (history) those the price has reached
                List<JsonObject> rows = new ArrayList<>();
                // An alert belongs to history exactly when checkAlerts() has given it an
                // alertDate.
                for (JsonObject r : visible(coll, me)) if (r.has("alertDate") == arg.equals("history")) rows.add(r);
                return array(rows);
            }
            case "get": {
                // an employee's detail is the member as it stands in the caller's company
                JsonObject rec = byId(coll.equals("user") ? members(myCo) : visible(coll, me), req, arg);
                // a delayed order's detail carries its pricings, and its refund as the detail's deposit reads it:
                // a cancelled order's prepay goes back, a finished or contracted one's pays for the goods
                if (rec != null && coll.equals("order") && "3".equals(str(rec, "priceType"))) {
                    // A copy, so the pricings and the refund added here stay out of the stored
                    // order.
                    rec = rec.deepCopy();
                    rec.add("childList", array(where(list("pricing"), "orderCode", str(rec, "orderCode"))));
                    // Status 3 refunds the prepay, statuses 2, 5 and 6 refund "0", and other
                    // statuses get no refundPrice.
                    if (String.valueOf(str(rec, "orderStatus")).matches("[2356]")) rec.addProperty("refundPrice", "3".equals(str(rec, "orderStatus")) ? str(rec, "totalAdvancePayment") : "0");
                }
                // Users are looked up among members(myCo), so an employee's detail shows the role
                // and status in the caller's company even when that is not his current one.
                return rec == null ? "记录不存在" : rec;
            }
            case "last": {
                List<JsonObject> rows = visible(coll, me);
                // The newest visible record; with none, a route carrying "field=value" answers
                // that one field, so invoiceDataDetail gives {"invoiceStatus":"0"}, and other
                // routes an empty object.
                return rows.isEmpty() ? (route.length > 3 ? obj(arg.split("=")[0], arg.split("=")[1]) : new JsonObject()) : rows.get(rows.size() - 1);
            }
            case "set": {
                // The caller's own records first; a user outside them is then looked for among the
                // caller's company's members.
                JsonObject rec = byId(owned(coll, me), req, arg), member = rec == null && coll.equals("user") ? byId(members(myCo), req, arg) : null;
                // a member whose current company is another is changed in his entry for the caller's company
                if (member != null) rec = membership(member = find("user", "userCode", str(member, "userCode")), myCo);
                if (rec == null) return "记录不存在";
                // expelled, he leaves the caller's company, his entry for it goes; if it was his current one, another he was
                // accepted in becomes current (as in a switch), else he has none (as registered)
                if (coll.equals("user") && req.has("expel")) {
                    // user is the stored user; left is his entry for the caller's company, created
                    // by membership() if he had none.
                    JsonObject user = member != null ? member : rec, left = membership(user, myCo), next = null;
                    user.getAsJsonArray("_companies").remove(left);
                    // When only an entry changed, the removed entry is the reply.
                    if (member != null) return left;
                    // The last accepted entry left becomes current; with none, member fields and
                    // company are removed and status goes back to a newly registered user's "0".
                    for (JsonElement e : rec.getAsJsonArray("_companies")) if ("2".equals(str(e.getAsJsonObject(), "userCompanyStatus"))) next = e.getAsJsonObject();
                    for (String k : MEMBER) if (next == null) rec.remove(k); else rec.add(k, next.get(k));
                    if (next == null) rec.remove("companyCode"); else rec.add("companyCode", next.get("companyCode"));
                    if (next == null) rec.addProperty("status", "0");
                    return rec;
                }
                // A new term starts only when indateType changes; copying every form field except
                // deviceType then puts the new type in place before expiry() works out the end.
                boolean newTerm = coll.equals("user") && req.has("indateType") && !req.get("indateType").equals(rec.get("indateType"));
                for (Map.Entry<String, JsonElement> e : req.entrySet()) if (!e.getKey().equals("deviceType")) rec.add(e.getKey(), e.getValue());
                if (newTerm) expiry(rec);
                return rec;
            }
            case "del": {
                JsonObject rec = byId(owned(coll, me), req, arg);
                if (rec == null) return "记录不存在";
                // Removed by identity from the whole collection, after byId() has found it among
                // the caller's records.
                list(coll).remove(rec);
                return rec;
            }
            // The route's argument reads "fields if agreed|fields if refused", each a
            // comma-separated list of field=value. For examineCancelPricingOrder agreement sets
            // cancelStatus 4.2 and orderStatus 3, refusal cancelStatus 4.3; plain status routes
            // have one part and always take it.
            case "status":
            case "examineOrder": {
                // an action on one pricing of an order names it by orderDetailCode
                JsonObject rec = req.has("orderDetailCode") && coll.equals("order") ? byId(visible("pricing", me), req, "orderDetailCode")
                        : byId(owned(coll, me), req, KEYS.containsKey(coll) ? KEYS.get(coll) : "id");
                if (rec == null) return "记录不存在";
                // cancelling one pricing cancels it (on the order the same call sets its deal status)
                String[] choice = (route[0].endsWith("/cancelPricingOrder") && list("pricing").contains(rec) ? "orderStatus=3" : arg).split("\\|");
                // a fixed-price order (priceType 2) is never 已成交: confirmed, it waits for its contract (2); its buyer cancels it at once (3)
                if ("2".equals(str(rec, "priceType")) && route[0].matches("order/(confirmOrder|cancelOrder)")) choice = new String[]{route[0].endsWith("confirmOrder") ? "orderStatus=2" : "orderStatus=3"};
                // a delayed-pricing order (3) confirmed is open to pricing (dealStatus 2); its buyer's revocation cancels it at once (its detail offers the seller no answer)
                if ("3".equals(str(rec, "priceType")) && list("order").contains(rec) && route[0].matches("order/(confirmOrder|cancelOrder)"))
                    choice = new String[]{route[0].endsWith("confirmOrder") ? "orderStatus=4,dealStatus=2" : "orderStatus=3"};
                // the seller's confirmation finishes a pickup letter its buyer has sealed
                if (route[0].startsWith("deliveryLetter/confirm") && "2".equals(str(rec, "status"))) choice = new String[]{"status=4"};
                // the answer comes as "agreed" values of the status fields: 4.2 (cancel), 7.2 (close)
                boolean pass = !op.equals("examineOrder") || "4.2".equals(str(req, "cancelStatus")) || "7.2".equals(str(req, "closeStatus"));
                // a fixed-price or delayed-pricing order cancelled or rejected gives its tons back to its quotation's product
                if (list("order").contains(rec) && String.valueOf(str(rec, "priceType")).matches("[23]") && !"3".equals(str(rec, "orderStatus")) && choice[pass ? 0 : 1].contains("orderStatus=3")) restock(rec, num(rec, "quantity"));
                // a pricing that ends cancelled, rejected or closed (结单, 5) gives its untraded tons back to the quota between the two companies
                // and to where it took them: a delayed order's pricing to what is left to price, a quotation's (its own order) to its product
                JsonObject priced = list("pricing").contains(rec) ? find("order", "orderCode", str(rec, "orderCode")) : null;
                // Tons of the pricing not yet traded: a pricing of 10 with 4 traded leaves 6.
                double untraded = num(rec, "quantity") - num(rec, "dealQuantity");
                // Only a pricing not already at status 3 or 5 whose chosen fields set orderStatus
                // 3 or 5 gives tons back, so they return once.
                if (priced != null && untraded > 0 && !String.valueOf(str(rec, "orderStatus")).matches("[35]") && choice[pass ? 0 : 1].matches(".*orderStatus=[35].*")) {
                    // The quota in the direction online.pricing takes from (deliverytypeCode "2"),
                    // seller to buyer for the pricing's contract; without one only the stock side
                    // below changes.
                    JsonObject quota = quotaOf(obj("contractCode", str(rec, "contractCode"), "purchaseCompanyCode", str(rec, "createCompanyCode"),
                            "salesCompanyCode", str(rec, "releaseCompanyCode"), "deliverytypeCode", "2"), null, false);
                    if (quota != null) {
                        // Used shrinks and available grows by the untraded tons: 6 untraded turn
                        // 20 used and 80 available into 14 and 86.
                        quota.addProperty("quotaNum", fmt(num(quota, "quotaNum") - untraded));
                        quota.addProperty("availableQuotaNum", fmt(num(quota, "availableQuotaNum") + untraded));
                    }
                    // A quotation pricing is its own order, so its tons go back to the quotation's
                    // product; a delayed order's pricing returns them to what is left to price and
                    // reopens pricing with dealStatus 2.
                    if (priced == rec) restock(rec, untraded);
                    else if ("3".equals(str(priced, "priceType"))) {
                        priced.addProperty("remainQuantity", fmt(num(priced, "remainQuantity") + untraded));
                        priced.addProperty("dealStatus", "2");
                    }
                }
                // Applies the chosen part, agreed or refused by pass; "orderStatus=4,dealStatus=2"
                // sets two fields.
                for (String set : choice[pass ? 0 : 1].split(",")) rec.addProperty(set.split("=")[0], set.split("=")[1]);
                // Only orders carry _flow, so only they log who did what, with the time in
                // milliseconds.
                if (rec.has("_flow")) rec.getAsJsonArray("_flow").add(obj("record", str(me, "userName") + "：" + route[0] + " " + choice[pass ? 0 : 1], "createDate", System.currentTimeMillis()));
                // Each company in the record's _co gets a stored message, pushed at once to its
                // business sockets.
                notifyCompanies(rec, "单据" + str(rec, "id") + "状态已更新", msgType(coll));
                return rec;
            }
            case "products": {
                // For the UserSelection routes the caller's saved selection replaces the form's
                // category, delivery type and regions.
                JsonObject prefs = me != null && route[0].contains("UserSelection") && !visible("prefs", me).isEmpty() ? visible("prefs", me).get(0) : null;
                if (prefs != null) for (String[] k : new String[][]{{"categoryData", "categoryCode"}, {"deliveryType", "deliveryType"}, {"areaCodeList", "areaCodeList"}})
                    if (prefs.has(k[0])) req.add(k[1], prefs.get(k[0]));
                return products(req, arg);
            }
            case "release":
                return release(req, me);
            case "attrHolder": {
                // the brands, specs and materials of the asked category and those under it
                JsonObject asked = str(req, "categoryCode") == null ? null : category(str(req, "categoryCode"));
                // With no category asked, or an unknown one, the seed's whole brand, spec and
                // material lists.
                if (asked == null) return obj("brandList", seed.get("brands"), "specList", seed.get("specs"), "materialList", seed.get("materials"));
                JsonObject lists = obj("brandList", new JsonArray(), "specList", new JsonArray(), "materialList", new JsonArray());
                for (JsonElement e : seed.getAsJsonArray("attributes")) {
                    JsonObject a = e.getAsJsonObject();
                    // A category's JSON text includes every descendant through childs, so
                    // attributes of categories below also match; only attributes whose code plus
                    // "List" names one of the three lists are used, and a value already listed is
                    // not added twice.
                    if (asked.toString().contains("\"categoryCode\":\"" + str(a, "categoryCode") + "\"") && lists.has(str(a, "attributeCode") + "List"))
                        for (JsonElement v : a.getAsJsonArray("attributeValues"))
                            if (!lists.getAsJsonArray(str(a, "attributeCode") + "List").contains(v)) lists.getAsJsonArray(str(a, "attributeCode") + "List").add(v);
                }
                return lists;
            }
            case "pending": {
                // Counts every order on the quotation, whatever its status or company.
                int n = where(list("order"), "releaseCode", str(req, "releaseCode")).size();
                return array(Collections.singletonList(obj("releaseCode", str(req, "releaseCode"), "count", n)));
            }
            case "prefs":
                // A user keeps one selection: the caller's earlier ones are removed before the new
                // one is added.
                list("prefs").removeAll(visible("prefs", me));
                return add("prefs", req, me);
            case "checkOrder":
            case "order":
                // checkOrder runs the same checks without taking stock or making an order.
                return order(req, me, op.equals("checkOrder"));
            case "pricing": {
                JsonObject rec = byId(visible("order", me), req, "orderCode");
                if (rec == null) return "订单不存在";
                // a trade names its pricing by orderDetailCode; a quantity alone trades the order itself
                JsonObject child = req.has("orderDetailCode") ? byId(visible("pricing", me), req, "orderDetailCode") : req.has("quantity") ? rec : null;
                // A trade on a pricing (orderDetailCode), a trade on the order itself (quantity
                // alone), or, with neither, a new pricing further down.
                if (child != null) {
                    // a trade on a pricing: its traded quantity grows until the whole quantity is done, then it is 已成交 (2), as 结单 (5) lists beside it
                    double done = num(child, "dealQuantity") + num(req, "quantity");
                    // Traded tons add up: a pricing of 10 with 4 traded and a trade of 6 reaches
                    // 10 and becomes orderStatus 2, dealStatus 3; a trade of 3 reaches 7 and
                    // leaves 4 and 2.
                    child.addProperty("dealQuantity", fmt(done));
                    child.addProperty("orderStatus", done >= num(child, "quantity") ? "2" : "4");
                    child.addProperty("dealStatus", done >= num(child, "quantity") ? "3" : "2");
                    child.addProperty("lastDealDate", System.currentTimeMillis());
                    // a delayed order's dealt tons grow with its pricings' trades, its average price is theirs by traded tons
                    if (child != rec && "3".equals(str(rec, "priceType"))) {
                        // The order's dealt tons grow by the same trade.
                        rec.addProperty("dealQuantity", fmt(num(rec, "dealQuantity") + num(req, "quantity")));
                        double paid = 0, tons = 0;
                        // The child's dealQuantity is already updated, so the average includes
                        // this trade: 4 tons at 100 and 6 at 110 give 1060 / 10 = 106.
                        for (JsonObject p : where(list("pricing"), "orderCode", str(rec, "orderCode"))) { paid += num(p, "dealQuantity") * num(p, "basePrice"); tons += num(p, "dealQuantity"); }
                        rec.addProperty("averagePrice", fmt(paid / tons));
                    }
                    return child;
                }
                // a pricing of a delayed order takes its tons from what is left to price; with none left it is all priced
                if ("3".equals(str(rec, "priceType"))) {
                    // Pricing the exact remainder is allowed and brings it to 0, which marks the
                    // order fully priced (dealStatus 3); asking for more is refused with the
                    // remaining tons appended.
                    if (num(req, "stockNum") > num(rec, "remainQuantity")) return "点价数量超过待点价数量" + fmt(num(rec, "remainQuantity"));
                    rec.addProperty("remainQuantity", fmt(num(rec, "remainQuantity") - num(req, "stockNum")));
                    if (num(rec, "remainQuantity") <= 0) rec.addProperty("dealStatus", "3");
                }
                // a new pricing of the order, carrying the order's parties and product, waits for the publisher
                child = rec.deepCopy();
                child.remove("_flow");
                for (Map.Entry<String, JsonElement> e : req.entrySet()) child.add(e.getKey(), e.getValue());
                // add() gives the pricing its own id, which becomes its orderDetailCode.
                child = add("pricing", child, me);
                child.addProperty("orderDetailCode", str(child, "id"));
                child.addProperty("orderStatus", "1");
                child.addProperty("dealStatus", "1");
                child.addProperty("dealQuantity", "0");
                // createdAt repeats add()'s creation time in milliseconds.
                child.add("createdAt", child.get("createDate"));
                if (req.has("price")) child.addProperty("basePrice", str(req, "price"));
                if (req.has("stockNum")) child.addProperty("quantity", str(req, "stockNum"));
                // The order's party list replaces the one add() built, so exactly the order's
                // companies see the pricing.
                child.add("_co", rec.get("_co"));
                return child;
            }
            case "reprice": {
                JsonObject child = req.has("orderDetailCode") ? byId(visible("pricing", me), req, "orderDetailCode") : null;
                // Without a named pricing the call edits the order itself, as set does.
                if (child == null) return handle(new String[]{"", "set", coll, arg}, req, me);
                // the pricing's maker asks for a new price and the publisher answers; the publisher sets a price at once
                if (req.has("modifyCode")) {
                    // modifyCode is the answer to a requested price: yes applies applyBasePrice
                    // and sets status 3, no sets 1 and keeps the old price.
                    child.addProperty("editPriceStatus", isTrue(req, "modifyCode") ? "3" : "1");
                    if (isTrue(req, "modifyCode")) child.addProperty("basePrice", str(child, "applyBasePrice"));
                } else if (str(me, "userCode").equals(str(child, "createUserCode"))) {
                    child.addProperty("applyBasePrice", str(req, "basePrice"));
                    child.addProperty("editPriceStatus", "2");
                } else {
                    // Anyone else who sees the pricing sets the price at once.
                    child.addProperty("basePrice", str(req, "basePrice"));
                    child.addProperty("editPriceStatus", "3");
                }
                // editBasePrice marks a price that has changed.
                if ("3".equals(str(child, "editPriceStatus"))) child.addProperty("editBasePrice", "Y");
                return child;
            }
            case "orderStocks": {
                // each asked order with the real stocks bound to it (by order/relationPhysicalStock)
                JsonArray out = new JsonArray();
                // The asked orderCode as JSON text contains each wanted code in quotes, so one
                // code or an array of codes both work.
                for (JsonObject o : visible("order", me)) if (String.valueOf(req.get("orderCode")).contains("\"" + str(o, "orderCode") + "\"")) {
                    JsonObject r = o.deepCopy();
                    JsonArray bound = o.has("physicalStockList") ? o.getAsJsonArray("physicalStockList") : new JsonArray();
                    double used = 0;
                    // used sums the bound stocks' weights: an order of 10 with stocks of 3 and 2.5
                    // gives usedStock "5.50" and remainingStock "4.50".
                    for (JsonElement b : bound) used += num(b.getAsJsonObject(), "weight");
                    r.add("physicalStockList", bound);
                    r.addProperty("totalWeight", str(o, "quantity"));
                    r.addProperty("usedStock", fmt(used));
                    r.addProperty("remainingStock", fmt(num(o, "quantity") - used));
                    out.add(r);
                }
                return out;
            }
            case "children":
                // With an orderCode, every pricing of that order; otherwise the caller's visible
                // pricings narrowed by the form; newest first in both cases.
                return page(req.has("orderCode") ? where(list("pricing"), "orderCode", str(req, "orderCode")) : filterRows(visible("pricing", me), req), req, "list");
            case "flow": {
                JsonObject rec = byId(visible("order", me), req, "orderCode");
                // The order's action log, or an empty array for an order without one.
                return rec == null ? "订单不存在" : rec.has("_flow") ? rec.get("_flow") : new JsonArray();
            }
            case "contract":
                // preView routes store a draft and return its id; the others make the contract.
                return contract(req, me, route[0].contains("preView"));
            case "sign": {
                // confirming uploaded files for orders makes their contract, which the files then belong to, double-signed
                JsonObject file = req.has("relatedOrderList") ? find("file", "purSalesContractId", str(req, "purSalesContractId")) : null;
                // The upload was made for orders before any contract existed, so its
                // purSalesContractId is the "F" id that add() gave it.
                if (file != null) {
                    Object made = contract(req, me, false);
                    // A refusal from contract() is passed on as it is.
                    if (!(made instanceof JsonObject)) return made;
                    JsonObject c = (JsonObject) made;
                    // The files now belong to the new contract and both sides count as signed, so
                    // sign() below finishes it at status 2.
                    file.addProperty("purSalesContractId", str(c, "purSalesContractId"));
                    for (String side : new String[]{"buyer", "seller"}) c.addProperty("_signed_" + side, time(System.currentTimeMillis()));
                    // sign() then finds the new contract by its id alone.
                    req = obj("purSalesContractId", str(c, "purSalesContractId"));
                }
                return sign(coll, req, me);
            }
            case "preview": {
                // A copy marked status 1 with a placeholder number when none is given; nothing is
                // stored.
                JsonObject rec = req.deepCopy();
                rec.addProperty("status", "1");
                String number = coll.equals("letter") ? "deliveryLetterNumber" : "statementNumber";
                if (str(rec, number) == null) rec.addProperty(number, "草稿");
                return rec;
            }
            case "letterMeta": {
                // each asked pickup letter with its contract's number and price per unit, its product and its weight
                JsonArray out = new JsonArray();
                for (JsonElement id : req.has("deliveryLetterIds") ? req.getAsJsonArray("deliveryLetterIds") : new JsonArray()) {
                    // Letters the caller cannot see, or whose contract is unknown, are skipped.
                    JsonObject l = byId(visible(coll, me), obj("id", id.getAsString()), "id"), c = l == null ? null : find("contract", "purSalesContractId", str(l, "purSalesContractId"));
                    if (c == null) continue;
                    List<JsonObject> stocks = new ArrayList<>();
                    for (JsonElement e : l.has("deliveryLetterDetailList") ? l.getAsJsonArray("deliveryLetterDetailList") : new JsonArray()) stocks.add(e.getAsJsonObject());
                    // Unit price is the contract's total over its quantity: 50000 over 10 gives
                    // 5000, and a letter weighing 3 totals 15000. A letter without weight uses the
                    // sum of its rows' weights.
                    double weight = l.has("weight") ? num(l, "weight") : sum(stocks, "weight"), price = num(c, "price") / num(c, "quantity");
                    out.add(obj("id", str(l, "id"), "number", String.valueOf(str(c, "number")).isEmpty() ? str(c, "systemCode") : str(c, "number"),
                            "deliveryTime", str(l, "createTime"), "categoryName", str(l, "categoryName"), "spec", stocks.isEmpty() ? null : str(stocks.get(0), "spec"),
                            "price", fmt(price), "totalPrice", fmt(price * weight), "totalWeight", fmt(weight)));
                }
                return out;
            }
            case "join":
                return join(req, me);
            case "accounts": {
                // the user's companies, the current one as the user now stands in it
                JsonArray out = new JsonArray();
                for (JsonElement e : me.has("_companies") ? me.getAsJsonArray("_companies") : new JsonArray()) {
                    String code = str(e.getAsJsonObject(), "companyCode");
                    // The current company's role and status come from the user's own fields, the
                    // other companies' from their stored entries.
                    JsonObject c = find("company", "companyCode", code), m = code.equals(myCo) ? me : e.getAsJsonObject();
                    out.add(obj("id", code, "companyCode", code, "companyName", str(c, "companyName"), "companyIdentity",
                            str(c, "companyIdentity"), "userCompanyStatus", str(m, "userCompanyStatus"), "roleCode", str(m, "roleCode")));
                }
                return out;
            }
            case "switchCompany": {
                JsonObject m = null;
                for (JsonElement e : me.has("_companies") ? me.getAsJsonArray("_companies") : new JsonArray())
                    if (String.valueOf(str(req, "companyCode")).equals(str(e.getAsJsonObject(), "companyCode"))) m = e.getAsJsonObject();
                // Only a company the user was accepted in (status 2) can become current.
                if (m == null || !"2".equals(str(m, "userCompanyStatus"))) return "无权操作";
                // the current company keeps the user's role and status there; the picked one becomes current
                if (myCo != null) for (String k : MEMBER) membership(me, myCo).add(k, me.get(k));
                me.addProperty("companyCode", str(req, "companyCode"));
                for (String k : MEMBER) me.add(k, m.get(k));
                // the app keeps the answer as it keeps a log-in's: with a token of the session
                String t = UUID.randomUUID().toString();
                // A fresh token, answered as after a login; older tokens keep working.
                sessions.put(t, str(me, "userCode"));
                return profile(me, t);
            }
            case "admin": {
                JsonObject other = find("user", "userCode", str(req, "userCode"));
                // Only a caller with roleCode 0 may hand over, to a user whose current company is
                // the caller's, after a code sent to the caller's own phone.
                if (other == null || !String.valueOf(myCo).equals(str(other, "companyCode")) || !"0".equals(str(me, "roleCode"))) return "无权操作";
                if (!String.valueOf(codes.get(str(me, "userPhone"))).equals(str(req, "verificationCode"))) return "验证码错误";
                // The two swap roles: the caller takes roleCode 2, the other 0.
                me.addProperty("roleCode", "2");
                other.addProperty("roleCode", "0");
                return new JsonObject();
            }
            case "employees":
                // the same call without a status asks for the applications to join
                return array(filterRows(req.has("userCompanyStatus") ? members(myCo) : applicants(myCo), req));
            case "examine": {
                JsonObject other = find("user", "userCode", str(req, "userCode"));
                // A caller with roleCode 2 may not answer, and only an application to the caller's
                // company can be answered.
                if (other == null || !String.valueOf(myCo).equals(str(other, "applyCompanyCode")) || "2".equals(str(me, "roleCode"))) return "无权操作";
                JsonObject m = membership(other, myCo);
                // Acceptance sets both status fields to 2, refusal to 3.
                m.addProperty("userCompanyStatus", isTrue(req, "isPass") ? "2" : "3");
                m.addProperty("status", isTrue(req, "isPass") ? "2" : "3");
                // an applicant in a company already stays in it; the new one is among its companies
                boolean extra = other.has("companyCode");
                // An applicant with no current company takes the entry's values as his own; one
                // already in a company keeps his current fields and, when accepted, has the new
                // company only among his entries.
                if (!extra) for (String k : MEMBER) other.add(k, m.get(k));
                if (isTrue(req, "isPass")) other.remove("applyCompanyCode");
                if (isTrue(req, "isPass") && !extra) other.addProperty("companyCode", myCo);
                // A type 6 message reaches only the applicant; pushCounts then refreshes the
                // company's open apps.
                message(str(other, "userCode"), null, "员工审核", isTrue(req, "isPass") ? "您已加入公司" : "加入公司申请未通过", "6");
                pushCounts(myCo);
                return other;
            }
            case "company": {
                // The form's companyCode, or else the caller's own company.
                JsonObject c = find("company", "companyCode", req.has("companyCode") ? str(req, "companyCode") : myCo);
                return c == null ? "公司不存在" : c;
            }
            case "partners": {
                List<JsonObject> rows = new ArrayList<>();
                // Every company except the caller's own.
                for (JsonObject c : list("company")) if (!str(c, "companyCode").equals(myCo)) {
                    // each with its staff, of whom a tracked product names some
                    JsonObject r = c.deepCopy();
                    JsonArray staff = new JsonArray();
                    // Staff are members as members() gives them, so users accepted there whose
                    // current company is another are included.
                    for (JsonObject u : members(str(c, "companyCode"))) staff.add(obj("userCode", str(u, "userCode"), "userName", str(u, "userName"), "userPhone", str(u, "userPhone")));
                    r.add("userList", staff);
                    // its pinyin heads the index; the stand-in knows none and files it under "#", as the app does a company without one
                    r.addProperty("fpy", "#");
                    rows.add(r);
                }
                // The form's fields narrow the list, which is paged under the route's key ("list"
                // or "companyList").
                return page(filterRows(rows, req), req, arg);
            }
            case "customers": {
                // a company's customers are those it added; it is a supplier of theirs
                JsonObject mine = find("company", "companyCode", myCo);
                // Needs the caller's company to exist.
                if (mine == null) return "请先认证公司";
                if (!mine.has("_customers")) mine.add("_customers", new JsonArray());
                // addCustomer takes a comma-separated list; codes of unknown companies and codes
                // already listed are skipped.
                if (route[0].endsWith("addCustomer")) for (String code : String.valueOf(str(req, "applyCompanyCodes")).split(","))
                    if (find("company", "companyCode", code.trim()) != null && !mine.getAsJsonArray("_customers").contains(new JsonPrimitive(code.trim()))) mine.getAsJsonArray("_customers").add(code.trim());
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject c : list("company")) {
                    boolean customer = mine.getAsJsonArray("_customers").contains(new JsonPrimitive(str(c, "companyCode")));
                    boolean supplier = c.has("_customers") && c.getAsJsonArray("_customers").contains(new JsonPrimitive(myCo));
                    // Suppliers are the companies that list the caller's company; customers, and
                    // the reply of addCustomer, are those the caller lists; potential customers
                    // are the rest; the caller's own company is left out of all three.
                    if (c != mine && (route[0].endsWith("Suppliers") ? supplier : route[0].endsWith("PotentialCustomers") != customer)) rows.add(c);
                }
                return page(filterRows(rows, req), req, arg);
            }
            case "caStep": {
                // steps in order: company basics (1), bank account with a micro-deposit (2), the amount sent back (3)
                JsonObject c = find("company", "companyCode", myCo);
                if (c == null) return "请先认证公司";
                // The person's face check (caResult) must have passed first.
                if (!"2".equals(str(me, "_caStatus"))) return "请先完成实名认证";
                // _caStatus on the company: 1 basics filled, 2 deposit sent, 3 amount confirmed.
                int step = c.has("_caStatus") ? c.get("_caStatus").getAsInt() : 0;
                long now = System.currentTimeMillis();
                if (arg.equals("basic")) {
                    c.add("_caBasic", obj("companyName", str(req, "companyName"), "creditNum", str(req, "creditNum"),
                            "legalPerson", str(req, "legalPerson"), "legalPersonCard", str(req, "legalPersonCard"), "companyDate", now));
                    // Basics can be filled again later without lowering the step.
                    if (step < 1) c.addProperty("_caStatus", 1);
                    return new JsonObject();
                }
                if (step < 1) return "请先填写企业资料";
                if (arg.equals("account")) {
                    c.add("_caAccount", obj("bankAccountName", str(req, "bankAccountName"), "bankCard", str(req, "bankCardNo"),
                            "openBankBranch", str(req, "openBankBranch"), "phone", str(req, "phone"), "openAccountDate", now));
                    // Entering the account grants three repayments and, by falling through below,
                    // sends the first deposit without spending one of them.
                    c.add("_caPay", obj("paymentsNum", 3));
                } else if (step < 2) {
                    return "请先填写对公账户";
                } else if (arg.equals("amount")) {
                    // The amount sent back must match the deposit within 0.001.
                    if (Math.abs(num(req, "amount") - num(c, "_caAmount")) > 0.001) return "打款金额不正确";
                    c.addProperty("_caStatus", 3);
                    return new JsonObject();
                } else if (c.getAsJsonObject("_caPay").get("paymentsNum").getAsInt() <= 0) {
                    return "打款次数已用完";
                }
                JsonObject pay = c.getAsJsonObject("_caPay");
                // Only repay spends one of the remaining attempts, so 3 becomes 2.
                if (arg.equals("repay")) pay.addProperty("paymentsNum", pay.get("paymentsNum").getAsInt() - 1);
                pay.addProperty("amountDate", now);
                // A new amount from 0.01 to 0.99: nextInt(99) gives 0 to 98, plus 1.
                c.addProperty("_caAmount", String.format("0.%02d", 1 + new SecureRandom().nextInt(99)));
                c.addProperty("_caStatus", 2);
                // Printed so that a tester can read the deposit from standard output.
                System.out.println("micro-deposit to " + str(c, "companyName") + ": " + str(c, "_caAmount"));
                return new JsonObject();
            }
            case "caDetail": {
                JsonObject c = find("company", "companyCode", myCo);
                // Either status is "0" while nothing has been recorded on that side.
                JsonObject out = obj("userCaStatus", me.has("_caStatus") ? str(me, "_caStatus") : "0", "user", me.get("_caUser"),
                        "companyCaStatus", c != null && c.has("_caStatus") ? str(c, "_caStatus") : "0");
                if (c != null) for (String[] k : new String[][]{{"_caBasic", "company"}, {"_caAccount", "openAccount"}, {"_caPay", "pay"}})
                    if (c.has(k[0])) out.add(k[1], c.get(k[0]));
                return out;
            }
            case "caFlow": {
                // the page is the face check of a CA provider, done by the person in a browser; asking for its result completes it
                String id = "F" + seq.incrementAndGet(), url = "https://face.example/verify?flowId=" + id;
                // The flow remembers the name and ID number from the form, or from an earlier
                // passed check when the form has none.
                me.add("_caFlow", obj("id", id, "userName", req.has("userName") ? str(req, "userName") : str(me.getAsJsonObject("_caUser"), "userName"),
                        "idCard", req.has("idCard") ? str(req, "idCard") : str(me.getAsJsonObject("_caUser"), "idCard")));
                // Both answers expire 30 minutes from now; face returns a flow id, willing a biz
                // id.
                long expires = System.currentTimeMillis() + 1800_000L;
                return arg.equals("face") ? obj("accountId", str(me, "userCode"), "flowId", id, "failureTime", expires, "originalUrl", url, "authUrl", url)
                        : obj("bizId", id, "url", url, "shortUrl", url, "failureTime", expires);
            }
            case "caResult": {
                JsonObject flow = me.getAsJsonObject("_caFlow");
                // A result is known only for the id of the caller's latest flow.
                boolean known = flow != null && str(flow, "id").equals(str(req, arg.equals("face") ? "flowId" : "bizId"));
                if (known && arg.equals("face") && str(flow, "userName") != null) {
                    // A known face check with a name passes the person (_caStatus 2), which caStep
                    // requires.
                    me.add("_caUser", obj("userName", str(flow, "userName"), "idCard", str(flow, "idCard"), "personalDate", System.currentTimeMillis()));
                    me.addProperty("_caStatus", "2");
                }
                // face: 2 passed, 3 failed; willing (contract): 1 passed, 2 failed
                return obj("status", arg.equals("face") ? (known ? "2" : "3") : (known ? "1" : "2"));
            }
            case "follows": {
                // a tracked product names its areas by code; the list gives them with their names
                JsonArray out = new JsonArray();
                // Each followed product visible to the caller, narrowed by the form, as a copy so
                // the stored area codes stay.
                for (JsonObject r : filterRows(visible("follow", me), req)) {
                    JsonObject f = r.deepCopy();
                    JsonArray areas = new JsonArray();
                    for (JsonElement a : r.has("areas") && r.get("areas").isJsonArray() ? r.getAsJsonArray("areas") : new JsonArray())
                        for (JsonElement area : seed.getAsJsonArray("areas")) if (str(area.getAsJsonObject(), "areaCode").equals(a.getAsString())) areas.add(area);
                    f.add("areas", areas);
                    f.addProperty("categoryName", categoryName(str(r, "categoryCode")));
                    out.add(f);
                }
                return out;
            }
            case "trackedCategories": {
                JsonArray codes = new JsonArray();
                // Only the products the caller follows personally (byUserCode).
                for (JsonObject f : where(visible("follow", me), "byUserCode", str(me, "userCode"))) codes.add(str(f, "categoryCode"));
                return tracked(seed.getAsJsonArray("categories"), codes);
            }
            case "verifyFile": {
                // a file is verified when its content is a contract file stored here: each side's signature
                JsonArray out = new JsonArray();
                // _file in the form is the content-named path parseBody() gives an uploaded file,
                // so the same bytes uploaded earlier to a contract's file record match; only the
                // first matching record is reported.
                for (JsonObject f : list(coll)) if (out.size() == 0 && String.valueOf(f.get("_files")).contains("\"" + str(req, "_file") + "\"")) {
                    JsonObject c = find("contract", "purSalesContractId", str(f, "purSalesContractId"));
                    // One entry per side, validata true once that side has signed.
                    for (String side : new String[]{"buy", "sell"}) if (c != null) out.add(obj("validata", c.has(side.equals("buy") ? "_signed_buyer" : "_signed_seller"),
                            "cn", str(c, side + "UserCompanyName"), "sn", str(c, "systemCode"), "issuerCn", "平台CA", "singDate", str(c, side.equals("buy") ? "_signed_buyer" : "_signed_seller")));
                }
                return out;
            }
            case "charges":
                return page(charges(me, null), req, arg);
            case "invoice": {
                // the invoice takes the charges of the orders it names, which then leave the invoiceable list
                List<JsonObject> charged = charges(me, req.has("orderCodeList") ? req.getAsJsonArray("orderCodeList") : new JsonArray());
                // Only the caller's orders not yet invoiced and named in orderCodeList count.
                if (charged.isEmpty()) return "请选择开票订单";
                JsonObject rec = add("invoice", req, me);
                rec.addProperty("invoiceId", str(rec, "id"));
                rec.addProperty("invoiceStatus", "1");
                rec.add("orderCodeList", array(charged));
                // invoiceCharge sums the orders' totals: charges of 600000 and 5000 give 605000.
                rec.addProperty("invoiceCharge", fmt(sum(charged, "charge")));
                rec.addProperty("createDate", time(System.currentTimeMillis()));
                rec.addProperty("invoiceStatusName", "待开票");
                rec.addProperty("invoiceTypeName", "2".equals(str(req, "invoiceType")) ? "电子发票" : "纸质发票");
                rec.addProperty("dealTypeName", "商城交易");
                // Marking each order with _invoice keeps it out of charges() from now on.
                for (JsonObject c : charged) find("order", "orderCode", str(c, "orderCode")).addProperty("_invoice", str(rec, "id"));
                return rec;
            }
            case "points":
                return pointsOf(me, req);
            case "bonus": {
                JsonObject p = pointsOf(me, req);
                // state 2 asks for the gifts the caller's points can buy
                JsonArray gifts = new JsonArray();
                for (JsonElement b : seed.getAsJsonArray("bonuses"))
                    if (!"2".equals(str(req, "state")) || b.getAsJsonObject().get("cashingIntegral").getAsInt() <= p.get("availableIntegral").getAsInt()) gifts.add(b);
                p.add("list", gifts);
                return p;
            }
            case "exchangePoints": {
                JsonObject bonus = null;
                for (JsonElement b : seed.getAsJsonArray("bonuses")) if (str(b.getAsJsonObject(), "commodityCode").equals(str(req, "commodityCode"))) bonus = b.getAsJsonObject();
                if (bonus == null) return "兑换商品不存在";
                // At least one item; cost is the unit cost times the count, so 200 × 3 = 600.
                int count = Math.max(1, req.has("cashingNum") ? req.get("cashingNum").getAsInt() : 1), cost = bonus.get("cashingIntegral").getAsInt() * count;
                if (bonus.get("remainingStock").getAsInt() < count) return "库存不足";
                if (pointsOf(me, req).get("availableIntegral").getAsInt() < cost) return "积分不足";
                // Stock is taken from the seed's gift itself.
                bonus.addProperty("remainingStock", bonus.get("remainingStock").getAsInt() - count);
                JsonObject rec = add("exchange", req, me);
                rec.addProperty("integralOrderCode", str(rec, "id"));
                rec.addProperty("orderStatus", "1");
                // the exchange-order tabs ask by "state"
                rec.addProperty("state", "1");
                rec.addProperty("spendingIntegral", cost);
                rec.addProperty("commodityName", str(bonus, "commodityName"));
                // A negative points record, which pointsOf() counts as used.
                add("points", obj("integralNum", -cost, "integralType", "3", "exchangeItemCode", str(req, "commodityCode"),
                        "exchangeItemName", str(bonus, "commodityName"), "exchangeItemNum", count, "state", "2"), me);
                return rec;
            }
            case "banking": {
                JsonObject acc = find("bankAccount", "companyCode", myCo);
                // Balance is recharges plus refunds minus withdrawals and payments over the
                // caller's visible records; the same figure is shown as both amounts.
                double in = sum(visible("recharge", me), "amount") + sum(visible("refund", me), "amount") - sum(visible("withdraw", me), "amount") - sum(visible("payment", me), "amount");
                return acc == null ? obj("accountStatus", "0") : obj("accountStatus", str(acc, "accountStatus"), "loanPlatformAccount", str(acc, "loanPlatformAccount"),
                        "mobile", str(acc, "mobile"), "email", str(acc, "email"), "transactionMoney", String.format("%.2f", in), "withDrawsMoney", String.format("%.2f", in));
            }
            case "openAccount": {
                // the stand-in opens the account at once, as it reviews companies
                if (myCo == null) return "请先认证公司";
                // Opening again replaces the company's earlier account.
                list("bankAccount").removeAll(where(list("bankAccount"), "companyCode", myCo));
                return add("bankAccount", obj("companyCode", myCo, "accountStatus", "2", "loanPlatformAccount", "62" + seq.incrementAndGet(),
                        "mobile", str(me, "userPhone"), "email", str(req, "email")), me);
            }
            case "readAll":
                // The form's fields, such as messageType, narrow which messages are marked read.
                for (JsonObject m : filterRows(visible("message", me), req)) m.addProperty("messageStatus", "Y");
                return new JsonObject();
            case "favorite": {
                List<JsonObject> favs = visible("favorite", me);
                List<String> codesIn = new ArrayList<>();
                if (req.has("contractCodes")) for (JsonElement e : req.getAsJsonArray("contractCodes")) codesIn.add(e.getAsString());
                for (JsonObject f : favs) {
                    // delete removes the named contracts; sort removes every favorite of the
                    // caller so they are added back in the order given.
                    boolean del = route[0].endsWith("delete") && codesIn.contains(str(f, "symbol"));
                    if (del || route[0].endsWith("sort")) list("favorite").remove(f);
                }
                if (!route[0].endsWith("delete")) for (String c : codesIn) {
                    JsonObject ins = instrument(c);
                    // save skips contracts already favorited; every route skips codes that name no
                    // instrument. rank is the size of the whole favorites collection, all users
                    // included, right after the add.
                    if (ins != null && (route[0].endsWith("sort") || where(visible("favorite", me), "symbol", c).isEmpty()))
                        add("favorite", obj("symbol", c, "name", str(ins, "contractName"), "futures_product_id", str(ins, "futures_product_id")), me)
                                .addProperty("rank", list("favorite").size());
                }
                return array(visible("favorite", me));
            }
            case "exchanges": {
                JsonArray out = new JsonArray();
                for (JsonElement e : seed.getAsJsonArray("exchanges")) {
                    JsonObject x = e.getAsJsonObject().deepCopy();
                    // Copies without the product lists, which the exchange op gives for one
                    // exchange.
                    x.remove("futures_product");
                    out.add(x);
                }
                return out;
            }
            case "exchange":
                for (JsonElement e : seed.getAsJsonArray("exchanges"))
                    if (str(e.getAsJsonObject(), "id").equals(str(req, "exchange")))
                        return obj("exchange", str(req, "exchange"), "name", str(e.getAsJsonObject(), "name"), "futures_product", e.getAsJsonObject().get("futures_product"));
                return "交易所不存在";
            case "instruments": {
                JsonArray out = new JsonArray();
                // A contract lists its categories in categoryCodes; the quoted code is searched in
                // that array's JSON text.
                for (JsonObject i : instruments())
                    if ((!req.has("contractCode") || str(i, "contractCode").equals(str(req, "contractCode")))
                            && (!req.has("categoryCode") || String.valueOf(i.get("categoryCodes")).contains("\"" + str(req, "categoryCode") + "\"")))
                        out.add(i);
                return out;
            }
            case "instrumentStatus": {
                // addOptional tells whether the caller has the contract among its favorites.
                boolean fav = !where(visible("favorite", me), "symbol", str(req, "contractCode")).isEmpty();
                return obj("contractCode", str(req, "contractCode"), "addOptional", fav ? "1" : "0", "priceButton", "1");
            }
            case "realtime":
            case "kline": {
                // {"Data": [rows, scalars...]}: rows of minute prices (realtime) or bars of the asked period (kline)
                JsonObject ins = instrument(str(req, "contractCode"));
                if (ins == null) return "合约不存在";
                boolean bars = op.equals("kline");
                // Minutes per bar, indexed by the last digit of the type's digits: type "3" gives
                // 30-minute bars, "5" daily ones (1440).
                long[] minutes = {1, 5, 15, 30, 60, 1440, 10080, 0, 0, 43200};
                String type = String.valueOf(str(req, "type")).replaceAll("\\D", "");
                // now is rounded down to a whole step; realtime always steps by one minute.
                long step = 60_000L * (bars && !type.isEmpty() ? minutes[Integer.parseInt(type) % 10] : 1), now = System.currentTimeMillis() / step * step;
                JsonArray rows = new JsonArray();
                // high and low start at the extremes so the loop leaves them at the highest and
                // lowest close; pre is the price one day earlier.
                double high = 0, low = Double.MAX_VALUE, pre = price(ins, now - 86_400_000L);
                java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyyMMddHHmm");
                // 120 points, oldest first, from now minus 119 steps to now.
                for (int i = 119; i >= 0; i--) {
                    long at = now - i * step;
                    double open = price(ins, at - step), close = price(ins, at);
                    high = Math.max(high, close);
                    low = Math.min(low, close);
                    // Volume follows the move: an open of 5000 and a close of 5012 give 22.
                    long volume = 10 + Math.abs((long) (close - open));
                    rows.add(bars ? GSON.toJsonTree(new Object[]{f.format(at), open, open, close, Math.max(open, close) + 5, Math.min(open, close) - 5, volume, volume * close})
                            : GSON.toJsonTree(new Object[]{f.format(at), close, volume * close, volume, fmt((open + close) / 2), 1000 + volume}));
                }
                JsonArray data = new JsonArray();
                data.add(rows);
                // Bars end with the first and last time, 120 and 1; minute rows end with the
                // previous day's price, high, low, 1 and the fixed texts "0900" and "1500".
                if (bars) for (Object v : new Object[]{f.format(now - 119 * step), f.format(now), 120, 1}) data.add(GSON.toJsonTree(v));
                else for (Object v : new Object[]{pre, high, low, 1, "0900", "1500"}) data.add(GSON.toJsonTree(v));
                return obj("Data", data);
            }
            case "quotaOf": {
                JsonObject q = quotaOf(req, me, false);
                // With no quota between the two the data is null, not a refusal.
                return q == null ? JsonNull.INSTANCE : q;
            }
            case "quotaAdd": {
                // addQuota adds to the quota of the buyer, seller and contract (opening it), editQuota to the one named
                JsonObject q = route[0].endsWith("editQuota") ? byId(visible("quota", me), req, "quotaCode") : quotaOf(req, me, true);
                if (q == null) return "记录不存在";
                // addQuotaNum adds to what is available; a negative value lowers it.
                q.addProperty("availableQuotaNum", fmt(num(q, "availableQuotaNum") + num(req, "addQuotaNum")));
                return q;
            }
            case "quotaApply": {
                JsonObject co = find("company", "companyCode", myCo);
                // The other company is the seller when the caller is the buyer, and the reverse.
                String other = String.valueOf(myCo).equals(str(req, "salesCompanyCode")) ? str(req, "purchaseCompanyCode") : str(req, "salesCompanyCode");
                if (co == null || find("company", "companyCode", other) == null) return "公司不存在";
                JsonObject a = add("quotaApply", obj("contractCode", str(req, "contractCode"), "purchaseCompanyCode", str(req, "purchaseCompanyCode"),
                        "salesCompanyCode", str(req, "salesCompanyCode"), "deliverytypeCode", str(req, "deliverytypeCode"), "applyQuotaNum", str(req, "addQuotaNum"),
                        "quotaStatus", "1", "apply_user", str(me, "userName"), "apply_company_id", myCo, "apply_company_name", str(co, "companyName"),
                        "audit_company_id", other, "audit_company_name", str(find("company", "companyCode", other), "companyName")), me);
                // modifyQuotaCode is the application's id with "A" in front.
                a.addProperty("modifyQuotaCode", "A" + str(a, "id"));
                // A type 1 message to the other company, carrying the application's code in ext1.
                message(null, other, "额度申请", str(co, "companyName") + "申请" + str(a, "contractCode") + "额度" + str(a, "applyQuotaNum"), "1",
                        obj("modifyQuotaCode", str(a, "modifyQuotaCode"), "applyQuotaStatus", "1"));
                return a;
            }
            case "quotaApplyDetail": {
                JsonObject a = byId(visible("quotaApply", me), req, "modifyQuotaCode");
                if (a == null) return "记录不存在";
                JsonObject q = quotaOf(a, me, false), out = a.deepCopy();
                // The quota's used and available amounts shown beside the application, "0" when no
                // quota exists yet.
                out.addProperty("alreadyUsedQuotaNum", q == null ? "0" : str(q, "quotaNum"));
                out.addProperty("availableQuotaNum", q == null ? "0" : str(q, "availableQuotaNum"));
                return out;
            }
            case "quotaAnswer": {
                // the company applied to agrees (with the asked amount, or the one it edits in) or refuses; the quota grows on agreement
                JsonObject a = byId(visible("quotaApply", me), req, "modifyQuotaCode");
                // Only the company applied to may answer, and only once, while quotaStatus is 1.
                if (a == null || !String.valueOf(myCo).equals(str(a, "audit_company_id"))) return "记录不存在";
                if (!"1".equals(str(a, "quotaStatus"))) return "该申请已处理";
                // An edit always agrees, with the edited amount; otherwise agreement is
                // modifyQuotaStatus 2.
                boolean edit = route[0].endsWith("editApproveQuota"), pass = edit || "2".equals(str(req, "modifyQuotaStatus"));
                String amount = edit ? str(req, "addQuotaNum") : str(a, "applyQuotaNum");
                if (pass && !String.valueOf(amount).matches("-?\\d+(\\.\\d+)?")) return "请输入增减额度";
                a.addProperty("quotaStatus", pass ? "2" : "3");
                if (pass) {
                    // Opens the quota if needed and adds the amount to what is available: 80 plus
                    // 20 gives 100.
                    JsonObject q = quotaOf(a, me, true);
                    q.addProperty("availableQuotaNum", fmt(num(q, "availableQuotaNum") + Double.parseDouble(amount)));
                }
                JsonObject ext = obj("modifyQuotaCode", str(a, "modifyQuotaCode"), "applyQuotaStatus", pass ? "2" : "3",
                        "isEdit", edit && Double.parseDouble(amount) != num(a, "applyQuotaNum") ? "1" : "0");
                // Every stored message about this application gets the new ext1, so each of them
                // shows the answer.
                for (JsonObject m : list("message")) if (String.valueOf(str(m, "ext1")).contains("\"" + str(a, "modifyQuotaCode") + "\"")) m.addProperty("ext1", ext.toString());
                // A type 3 message to the applying company; isEdit is 1 when the edited amount
                // differs from the one asked.
                message(null, str(a, "apply_company_id"), "额度审核", str(a, "audit_company_name") + (pass ? "同意" : "拒绝") + "了" + str(a, "contractCode")
                        + "额度申请" + (pass ? "，增加" + amount : ""), "3", ext);
                return a;
            }
            case "share": {
                // Each share gets a new id and a relative link under share/.
                String id = String.valueOf(seq.incrementAndGet());
                return obj("id", id, "title", "报价分享", "desc", req.has("releaseCode") ? "报价" + str(req, "releaseCode") : "现货商城与求购大厅的报价", "url", "share/" + id);
            }
            default:
                // An op with no case here is refused with its name.
                return "未实现: " + op;
        }
    }

    // ---------------------------------------------------------------- rules of their own

    private JsonObject profile(JsonObject user, String token) {
        // A copy, so the profile never changes the stored user; without a current company the
        // applied one fills auths.
        JsonObject u = user.deepCopy();
        JsonObject c = find("company", "companyCode", user.has("companyCode") ? str(user, "companyCode") : str(user, "applyCompanyCode"));
        if (c != null) {
            u.add("auths", obj("roleCode", str(user, "roleCode"), "companyIdentity", str(c, "companyIdentity"),
                    "userCompanyStatus", str(user, "userCompanyStatus"), "companyCode", str(c, "companyCode"), "companyName", str(c, "companyName")));
            // is_admin is 1 only for roleCode 0.
            u.addProperty("is_admin", "0".equals(str(user, "roleCode")) ? "1" : "0");
            u.addProperty("is_staff", "1");
            u.addProperty("businessDirection", str(c, "companyIdentity"));
        }
        JsonObject out = obj("user", u);
        if (token != null) out.addProperty("access_token", token);
        return out;
    }

    /**
     * A new company is authenticated with its licence (a multipart form), reviewed by the stand-in at once, and its first
     * user becomes its super admin; joining an existing one waits for its admin; joining one not on the platform is "1030".
     */
    private Object join(JsonObject req, JsonObject me) {
        // Both names are required, and the company is matched by its exact name.
        if (str(req, "companyName") == null || str(req, "userName") == null) return "公司名称和姓名不能为空";
        JsonObject c = find("company", "companyName", str(req, "companyName"));
        boolean created = c == null;
        // An unknown company needs a licence upload (_file) to be created; otherwise 1030.
        if (created && !req.has("_file")) return "1030 该企业未入驻平台";
        // A created company is accepted at once (companyStatus 2) and has identity 3 unless the
        // form gives one.
        if (created) c = add("company", obj("companyCode", "C" + seq.incrementAndGet(), "companyName", str(req, "companyName"),
                "shortName", str(req, "companyName"), "companyIdentity", req.has("companyIdentity") ? str(req, "companyIdentity") : "3",
                "companyStatus", "2", "licensePicUrl", str(req, "_file")), null);
        me.addProperty("userName", str(req, "userName"));
        me.addProperty("userIdentity", str(req, "userIdentity"));
        // a user in a company already adds the new one to its companies and stays in the current one
        boolean extra = me.has("companyCode") && !str(me, "companyCode").equals(str(c, "companyCode"));
        // A created company becomes current unless the user already has another; joining an
        // existing company always records it in applyCompanyCode.
        if (!extra || !created) me.addProperty(created ? "companyCode" : "applyCompanyCode", str(c, "companyCode"));
        JsonObject m = membership(me, str(c, "companyCode"));
        // Creator: roleCode 0, accepted (2), may price (1). Applicant: roleCode 2, waiting (1),
        // may not price (0).
        m.addProperty("roleCode", created ? "0" : "2");
        m.addProperty("businessDirection", str(c, "companyIdentity"));
        m.addProperty("userCompanyStatus", created ? "2" : "1");
        m.addProperty("status", created ? "2" : "1");
        m.addProperty("allowPricing", created ? "1" : "0");
        // The entry's values become the user's own only when no other company stays current.
        if (!extra) for (String k : MEMBER) me.add(k, m.get(k));
        // Every user with roleCode 0 whose current company is the one applied to gets a type 6
        // message naming the applicant.
        if (!created) for (JsonObject admin : where(list("user"), "companyCode", str(c, "companyCode")))
            if ("0".equals(str(admin, "roleCode"))) message(str(admin, "userCode"), null, "员工申请", str(req, "userName") + "申请加入公司", "6",
                    obj("userCode", str(me, "userCode"), "companyCode", str(c, "companyCode")));
        // The company's open apps get their new counts, which include this application.
        if (!created) pushCounts(str(c, "companyCode"));
        return c;
    }

    /**
     * An employee's pricing term (定价期限, "indateType": 1 forever, 2-9 one week to two years) runs from when a timed term
     * was first set; its end is the expiry the app shows ("indate").
     */
    private static void expiry(JsonObject user) {
        // indateType 1, or anything outside 2 to 9, means no end: the expiry and its start are
        // removed.
        if (!String.valueOf(str(user, "indateType")).matches("[2-9]")) {
            user.remove("indate");
            user.remove("_indateFrom");
            return;
        }
        // The start is set once, so changing to another timed term still measures from the first
        // one.
        if (str(user, "_indateFrom") == null) user.addProperty("_indateFrom", System.currentTimeMillis());
        int[][] terms = {{java.util.Calendar.WEEK_OF_YEAR, 1}, {java.util.Calendar.WEEK_OF_YEAR, 2}, {java.util.Calendar.MONTH, 1}, {java.util.Calendar.MONTH, 2},
                {java.util.Calendar.MONTH, 3}, {java.util.Calendar.MONTH, 6}, {java.util.Calendar.YEAR, 1}, {java.util.Calendar.YEAR, 2}};
        java.util.Calendar end = java.util.Calendar.getInstance();
        end.setTimeInMillis(user.get("_indateFrom").getAsLong());
        // Type 2 picks the first term (one week) and 9 the last (two years); type 4 adds one month
        // to the start.
        end.add(terms[Integer.parseInt(str(user, "indateType")) - 2][0], terms[Integer.parseInt(str(user, "indateType")) - 2][1]);
        user.addProperty("indate", end.getTimeInMillis());
    }

    /** The user's entry for the company in its companies, made when there is none. */
    private static JsonObject membership(JsonObject user, String companyCode) {
        // Creates the _companies array and the entry on first use, changing the stored user.
        if (!user.has("_companies")) user.add("_companies", new JsonArray());
        for (JsonElement e : user.getAsJsonArray("_companies")) if (str(e.getAsJsonObject(), "companyCode").equals(companyCode)) return e.getAsJsonObject();
        JsonObject m = obj("companyCode", companyCode);
        user.getAsJsonArray("_companies").add(m);
        return m;
    }

    /** The company's members: a user belongs to the company current for it and to each of its companies it was accepted in; each as it stands in that company. */
    private List<JsonObject> members(String companyCode) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : list("user")) {
            // A user whose current company this is is read from his own fields; otherwise from his
            // first accepted entry (status 2) for it.
            JsonObject m = String.valueOf(companyCode).equals(str(u, "companyCode")) ? u : null;
            for (JsonElement e : u.has("_companies") ? u.getAsJsonArray("_companies") : new JsonArray())
                if (m == null && str(e.getAsJsonObject(), "companyCode").equals(companyCode) && "2".equals(str(e.getAsJsonObject(), "userCompanyStatus"))) m = e.getAsJsonObject();
            if (m == null) continue;
            // Copies, so changing a member here does not reach the store.
            JsonObject a = u.deepCopy();
            for (String k : MEMBER) a.add(k, m.get(k));
            out.add(a);
        }
        return out;
    }

    /** The users who applied to join the company, each as it stands in that company. */
    private List<JsonObject> applicants(String companyCode) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : where(list("user"), "applyCompanyCode", companyCode)) {
            JsonObject a = u.deepCopy();
            // membership() creates an entry for an applicant who has none, on the stored user.
            for (String k : MEMBER) a.add(k, membership(u, companyCode).get(k));
            out.add(a);
        }
        return out;
    }

    /** The branches of the category tree that lead to a tracked category. */
    private static JsonArray tracked(JsonArray tree, JsonArray codes) {
        JsonArray out = new JsonArray();
        for (JsonElement e : tree) {
            // Copies all the way down; childs is replaced by its pruned form.
            JsonObject c = e.getAsJsonObject().deepCopy();
            if (c.has("childs")) c.add("childs", tracked(c.getAsJsonArray("childs"), codes));
            // A category stays when tracked or when any child stays, so tracking one leaf keeps
            // only the path from the root to it.
            if (codes.contains(c.get("categoryCode")) || c.has("childs") && c.getAsJsonArray("childs").size() > 0) out.add(c);
        }
        return out;
    }

    /** The invoiceable charges: the caller's company's orders not invoiced yet (those named, when a list is given). */
    private List<JsonObject> charges(JsonObject me, JsonArray named) {
        List<JsonObject> out = new ArrayList<>();
        // With named null every uninvoiced order the caller sees is listed; an order's charge is
        // its totalPrice.
        for (JsonObject o : visible("order", me))
            if (!o.has("_invoice") && (named == null || named.contains(new JsonPrimitive(str(o, "orderCode")))))
                out.add(obj("orderCode", str(o, "orderCode"), "title", str(o, "categoryName"), "charge", str(o, "totalPrice"),
                        "customerOrderCode", str(o, "orderCode"), "dealType", "1", "createDate", time((long) num(o, "createDate"))));
        return out;
    }

    /**
     * Social accounts (platform + openId, or the sign-in code when no openId is sent), each bound to at most one user:
     * list and bind/unbind the caller's; sign in with one ("2023" when no phone is bound to it); bind one to a phone
     * with its code ("2024" when the phone is not registered, "2025" when it has another account of the platform,
     * unless "IsUpdate" is "1"); or register the phone with a first password and bind it.
     */
    private Object third(JsonObject req, JsonObject me, String arg) {
        // The account key is openId, or the sign-in code when no openId is sent.
        String key = str(req, "openId") != null ? str(req, "openId") : str(req, "code"), platform = str(req, "platform"), phone = str(req, "userPhone");
        if (arg.equals("list") || arg.equals("bind")) {
            // Listing and binding need a session; "2000" makes the app log in again.
            if (me == null) return "2000 请重新登录";
            if (arg.equals("list")) return array(where(list("thirdAccount"), "_u", str(me, "userCode")));
        }
        JsonObject bound = null, mine = null;
        // bound: the account already registered under this platform and key, whoever holds it.
        for (JsonObject t : list("thirdAccount")) if (str(t, "platform").equals(platform) && str(t, "open_id").equals(key)) bound = t;
        // owner: the caller when binding, the holder of bound when signing in, otherwise the user
        // with the given phone.
        JsonObject owner = arg.equals("bind") ? me : arg.equals("login") ? (bound == null ? null : find("user", "userCode", str(bound, "_u")))
                : find("user", "userPhone", phone);
        // mine: the owner's account on this platform.
        for (JsonObject t : list("thirdAccount")) if (owner != null && str(t, "platform").equals(platform) && str(t, "_u").equals(str(owner, "userCode"))) mine = t;
        if (arg.equals("bind") && "unbind".equals(str(req, "bindOrUnbind"))) {
            // Unbinding removes the caller's account on the platform; with none, nothing changes.
            list("thirdAccount").remove(mine);
            return profile(me, null);
        }
        if (arg.equals("login") && owner == null) return "2023 该账号未绑定手机号";
        // A key bound to another user cannot be bound again.
        if (arg.equals("bind") && bound != null && bound != mine) return "该账号已绑定其他用户";
        if (arg.equals("phone") || arg.equals("init")) {
            // A code must have been sent to the phone, and for the phone step it must match.
            if (!codes.containsKey(phone) || arg.equals("phone") && !codes.get(phone).equals(str(req, "verificationCode"))) return "验证码错误";
            if (arg.equals("phone") && owner == null) return "2024 该手机号未注册";
            if (arg.equals("phone") && mine != null && mine != bound && !"1".equals(str(req, "IsUpdate"))) return "2025 该手机号已绑定其他账号";
            if (arg.equals("init") && owner != null) return "该手机号已注册";
            if (arg.equals("init") && str(req, "userPassword") == null) return "密码不能为空";
            // The code is consumed; an unknown phone then gets a user and a password, as in
            // registration.
            codes.remove(phone);
            if (owner == null) {
                passwords.put(phone, str(req, "userPassword"));
                owner = add("user", obj("userCode", "U" + seq.incrementAndGet(), "userPhone", phone, "userName", phone,
                        "status", "0", "refereePhone", str(req, "refereePhone")), null);
            }
        }
        // Every step but sign-in binds: the owner's old account on the platform and the key's old
        // binding both go first, so each key and each user-platform pair ends with one account.
        if (!arg.equals("login")) {
            list("thirdAccount").remove(mine);
            list("thirdAccount").remove(bound);
            add("thirdAccount", obj("platform", platform, "bind", true, "uid", key, "open_id", key), owner);
        }
        // With a session the caller's profile; without one, a new token for the owner, as after a
        // login.
        if (me != null) return profile(me, null);
        String t = UUID.randomUUID().toString();
        sessions.put(t, str(owner, "userCode"));
        return profile(owner, t);
    }

    private Object release(JsonObject req, JsonObject me) {
        // Only a user accepted in a company (status 2) may publish.
        if (!"2".equals(str(me, "status"))) return "请先完成公司认证";
        JsonObject old = req.has("releaseCode") ? find("quotation", "releaseCode", str(req, "releaseCode")) : null;
        if (old != null && !str(old, "companyCode").equals(str(me, "companyCode"))) return "无权操作";
        // A form of at most three fields with releaseStatus only changes the status, on the
        // quotation and on each of its products, as {releaseCode, releaseStatus, deviceType}.
        if (old != null && req.size() <= 3 && req.has("releaseStatus")) {
            old.add("releaseStatus", req.get("releaseStatus"));
            for (JsonElement p : old.getAsJsonArray("attributeData")) p.getAsJsonObject().add("releaseStatus", req.get("releaseStatus"));
            return old;
        }
        // a warehouse known neither from the seed nor from a correction (productWarehouse/save) is sent back to be completed
        JsonArray unknown = new JsonArray();
        if (req.has("attributes")) for (JsonElement p : req.getAsJsonArray("attributes")) {
            String w = str(p.getAsJsonObject(), "wareHouse");
            // A warehouse is known when a seed warehouse has it as wareHouse or a saved warehouse
            // has it as shortName; empty names pass.
            if (w != null && !w.isEmpty() && !String.valueOf(seed.get("warehouses")).contains("\"wareHouse\":\"" + w + "\"")
                    && !String.valueOf(list("warehouse")).contains("\"shortName\":\"" + w + "\"")) unknown.add(w);
        }
        // The unknown names go back as the data of a 6037 refusal, which http() splits at the
        // newline.
        if (unknown.size() > 0) return "6037 仓库信息不全\n" + unknown;
        // An edit retires the old quotation (status 4) and publishes a new one under a new
        // releaseCode.
        if (old != null) old.addProperty("releaseStatus", "4");
        JsonObject company = find("company", "companyCode", str(me, "companyCode"));
        // add() gives the quotation the caller's company in _co; it is replaced by an empty list
        // below, as visible() shows quotations to everyone anyway.
        JsonObject q = add("quotation", req, me);
        q.addProperty("releaseCode", "Q" + str(q, "id"));
        q.addProperty("releaseStatus", "1");
        q.addProperty("companyCode", str(me, "companyCode"));
        q.addProperty("companyName", str(company, "companyName"));
        q.addProperty("shortName", str(company, "shortName"));
        q.addProperty("releaseUserCode", str(me, "userCode"));
        q.addProperty("userName", str(me, "userName"));
        q.addProperty("categoryName", categoryName(str(req, "categoryCode")));
        q.add("_co", new JsonArray());
        for (String k : new String[]{"deliveryPattern", "invoicedateType", "settleAccountsType"}) if (!q.has(k)) q.addProperty(k, "");
        if (!q.has("showCompanyCode")) q.add("showCompanyCode", new JsonArray());
        // An array of futures contracts keeps the known instruments in contractValues and the
        // first one as contractCode and contractName; unknown codes are dropped.
        if (q.has("contractCode") && q.get("contractCode").isJsonArray()) {
            JsonArray picked = new JsonArray();
            for (JsonElement c : q.getAsJsonArray("contractCode")) if (instrument(c.getAsString()) != null) picked.add(instrument(c.getAsString()));
            q.add("contractValues", picked);
            q.remove("contractCode");
            if (picked.size() > 0) {
                q.addProperty("contractCode", str(picked.get(0).getAsJsonObject(), "contractCode"));
                q.addProperty("contractName", str(picked.get(0).getAsJsonObject(), "contractName"));
            }
        }
        JsonArray products = new JsonArray();
        if (req.has("attributes")) for (JsonElement p : req.getAsJsonArray("attributes")) {
            JsonObject row = p.getAsJsonObject().deepCopy();
            if (!row.has("attributeCode")) row.addProperty("attributeCode", "A" + seq.incrementAndGet());
            // totalStockNum keeps the first stock; stockNum is what order() takes from.
            row.addProperty("totalStockNum", str(row, "stockNum"));
            row.addProperty("usedStock", "0");
            row.addProperty("releaseStatus", "1");
            if (!row.has("numUnit")) row.addProperty("numUnit", "吨");
            products.add(row);
        }
        q.remove("attributes");
        q.add("attributeData", products);
        // Each company's open sockets get a type 1 push so their lists refresh.
        for (JsonObject c : list("company")) notifyCompany(str(c, "companyCode"), "pushMessage", obj("messageType", "1"));
        return q;
    }

    /** Quotation lists show one row per product of each quotation. */
    private JsonObject products(JsonObject req, String key) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject q : list("quotation")) {
            // When the form asks no releaseStatus (absent or an empty array), only quotations on
            // sale (1) or of the form's companyCode are listed.
            if (String.valueOf(req.get("releaseStatus")).matches("null|\\[]") && !"1".equals(str(q, "releaseStatus")) && !str(q, "companyCode").equals(str(req, "companyCode"))) continue;
            for (JsonElement p : q.getAsJsonArray("attributeData")) {
                // One row per product: the quotation's fields, then the product's over them.
                JsonObject row = q.deepCopy();
                row.remove("attributeData");
                for (Map.Entry<String, JsonElement> e : p.getAsJsonObject().entrySet()) row.add(e.getKey(), e.getValue());
                row.addProperty("releaseStatus", str(q, "releaseStatus"));
                rows.add(row);
            }
        }
        JsonObject filter = req.deepCopy();
        // The category is removed from the copy that filterRows() uses, since it is matched here
        // together with its descendants.
        JsonElement asked = filter.remove("categoryCode");
        // Empty values such as "", [] or [""] ask for no category.
        if (asked != null && !asked.toString().matches("\\[?\"?\"?]?")) {
            // a category stands for itself and everything under it
            String under = "";
            for (JsonElement c : asked.isJsonArray() ? asked.getAsJsonArray() : array(asked.getAsString()))
                if (category(c.getAsString()) != null) under += category(c.getAsString());
            List<JsonObject> kept = new ArrayList<>();
            // under is the JSON text of every asked category with all below it, so a row matches
            // when its categoryCode appears there.
            for (JsonObject r : rows) if (under.contains("\"categoryCode\":\"" + str(r, "categoryCode") + "\"")) kept.add(r);
            rows = kept;
        }
        if (str(req, "areaCode") != null && !str(req, "areaCode").isEmpty()) {
            List<JsonObject> kept = new ArrayList<>();
            // A row matches when a seed warehouse entry written exactly as
            // {"areaCode":…,"wareHouse":…}, with only these two fields in this order, pairs the
            // area with the row's warehouse.
            for (JsonObject r : rows) if (String.valueOf(seed.get("warehouses")).contains("{\"areaCode\":\"" + str(req, "areaCode") + "\",\"wareHouse\":\"" + str(r, "wareHouse") + "\"}")) kept.add(r);
            rows = kept;
        }
        if (req.has("areaCodeList") && req.get("areaCodeList").isJsonArray() && req.getAsJsonArray("areaCodeList").size() > 0) {
            // the regions of a user's selection: a quotation whose warehouse lies in one of them
            List<JsonObject> kept = new ArrayList<>();
            for (JsonObject r : rows) for (JsonElement a : req.getAsJsonArray("areaCodeList"))
                if (String.valueOf(seed.get("warehouses")).contains("{\"areaCode\":\"" + a.getAsString() + "\",\"wareHouse\":\"" + str(r, "wareHouse") + "\"}")) {
                    kept.add(r);
                    break;
                }
            rows = kept;
        }
        rows = filterRows(rows, filter);
        // companyCode is in NO_FILTER, so it is applied here as an exact match.
        if (req.has("companyCode")) rows = where(rows, "companyCode", str(req, "companyCode"));
        // the quotations of one futures contract: only those priced against it
        if (str(req, "contractCode") != null && !str(req, "contractCode").isEmpty()) rows = where(rows, "contractCode", str(req, "contractCode"));
        // Each non-empty list keeps the rows whose field equals one of its entries.
        for (String[] list : new String[][]{{"wareHouseList", "wareHouse"}, {"brandList", "brand"}, {"specList", "spec"}, {"materialList", "material"}})
            if (req.has(list[0]) && req.getAsJsonArray(list[0]).size() > 0) {
                List<JsonObject> kept = new ArrayList<>();
                for (JsonObject r : rows) if (req.getAsJsonArray(list[0]).contains(r.get(list[1]))) kept.add(r);
                rows = kept;
            }
        // 价格 (sortType 2) puts the highest price first, 数量 (3) the largest amount (page() lists the rows last to first)
        String by = "2".equals(str(req, "sortType")) ? "basePrice" : "3".equals(str(req, "sortType")) ? "stockNum" : null;
        // Ascending sort, which page()'s reversal turns into highest first; equal values keep
        // their order.
        if (by != null) rows.sort(java.util.Comparator.comparingDouble(r -> num(r, by)));
        return page(rows, req, key);
    }

    /** An order made from one product of a quotation: checks the stock and takes it, then tells the publisher. */
    private Object order(JsonObject req, JsonObject me, boolean checkOnly) {
        JsonObject q = find("quotation", "releaseCode", str(req, "releaseCode"));
        // Only a quotation on sale can be ordered, and not by its own company.
        if (q == null || !"1".equals(str(q, "releaseStatus"))) return "报价不存在或已下架";
        if (str(q, "companyCode").equals(str(me, "companyCode"))) return "不能对自己公司的报价下单";
        JsonObject product = null;
        // The product named by attributeCode, or the first one when none is named.
        for (JsonElement p : q.getAsJsonArray("attributeData"))
            if (str(req, "attributeCode") == null || str(p.getAsJsonObject(), "attributeCode").equals(str(req, "attributeCode"))) {
                product = p.getAsJsonObject();
                break;
            }
        if (product == null) return "商品不存在";
        double amount = num(req, "stockNum"), left = num(product, "stockNum");
        // The amount must be positive and at most the stock: 10 of 30 leaves 20, while 31 is
        // refused.
        if (amount <= 0 || amount > left) return "库存不足";
        if (checkOnly) return new JsonObject();
        product.addProperty("stockNum", fmt(left - amount));
        product.addProperty("usedStock", fmt(num(product, "usedStock") + amount));
        JsonObject buyer = find("company", "companyCode", str(me, "companyCode"));
        // The order starts from the quotation, then the product's fields, then the form's, each
        // overriding the one before.
        JsonObject o = q.deepCopy();
        o.remove("attributeData");
        o.remove("contractValues");
        for (Map.Entry<String, JsonElement> e : product.entrySet()) o.add(e.getKey(), e.getValue());
        for (Map.Entry<String, JsonElement> e : req.entrySet()) o.add(e.getKey(), e.getValue());
        // add() gives the order its id, from which orderCode "O" + id is built.
        o = add("order", o, me);
        String price = req.has("basePrice") ? str(req, "basePrice") : str(product, "basePrice");
        o.addProperty("orderCode", "O" + str(o, "id"));
        o.addProperty("customCode", str(o, "orderCode"));
        // what the parties may do with the order (the app narrows it to the publisher or the buyer)
        for (String k : new String[]{"editProduct", "editPrice", "viewPrice", "showApplyCloseOrder"}) o.addProperty(k, "1");
        // The price may be edited three times.
        o.addProperty("priceEditMaximum", 3);
        o.addProperty("priceEditRemaining", 3);
        o.addProperty("orderStatus", "1");
        o.addProperty("quantity", fmt(amount));
        // an exact-price order is traded at once; a pricing order trades as it is priced
        o.addProperty("dealQuantity", "2".equals(str(o, "priceType")) ? fmt(amount) : "0");
        // remainQuantity starts at the whole amount; for a delayed order it is what is left to
        // price.
        o.addProperty("remainQuantity", fmt(amount));
        // from the delayed-pricing poster (its pivot contract, no pricing price) on a quotation that allows it: priced later (3),
        // with the prepay of all its tons and the last moment to price it
        if ("Y".equals(str(q, "showDelayPricing")) && req.has("contractCode") && !req.has("pricingPrice")) {
            o.addProperty("priceType", "3");
            o.addProperty("dealStatus", "1");
            // The prepay covers every ton: 10 tons at 500 give 5000.
            o.addProperty("totalAdvancePayment", fmt(amount * num(q, "advancePayment")));
            // A null deadline is stored as JSON null.
            o.addProperty("delayPricingValidDate", pricingDeadline(q, str(req, "contractCode"), num(o, "createDate")));
        }
        // basePrice is the price before any premium.
        o.addProperty("basePrice", price);
        // a priced order's unit price is its pricing price plus the quotation's premium
        if (req.has("pricingPrice") && price != null) price = fmt(Double.parseDouble(price) + num(o, "floatingPrice"));
        // With pricingPrice the unit price adds floatingPrice: 60000 plus 200 is 60200, so 10 tons
        // total 602000; with no price at all the total is 0.
        o.addProperty("totalPrice", fmt(amount * (price == null ? 0 : Double.parseDouble(price))));
        o.addProperty("sumPrice", price);
        o.addProperty("releaseCompanyCode", str(q, "companyCode"));
        o.addProperty("releaseCompanyName", str(q, "companyName"));
        o.addProperty("releaseUserCode", str(q, "releaseUserCode"));
        o.addProperty("releaseUserName", str(q, "userName"));
        o.addProperty("createCompanyCode", str(me, "companyCode"));
        o.addProperty("createCompanyName", str(buyer, "companyName"));
        o.addProperty("createCompanyShortName", str(buyer, "shortName"));
        o.addProperty("createUserCode", str(me, "userCode"));
        o.addProperty("createUserName", str(me, "userName"));
        // Both the buyer's and the seller's companies see the order.
        o.add("_co", array(str(me, "companyCode"), str(q, "companyCode")));
        o.add("_flow", new JsonArray());
        // Selling the last tons marks the quotation sold out (2).
        if (left - amount <= 0) q.addProperty("releaseStatus", "2");
        notifyCompanies(o, str(buyer, "companyName") + "对报价" + str(q, "releaseCode") + "下单" + fmt(amount), msgType("order"));
        return obj("orderCode", str(o, "orderCode"));
    }

    /** A delayed order's pricing deadline by its quotation's pricingPeriod: the end of the pivot contract's month (1), of the
     *  order's day plus the quotation's delayPricingValidDate working days (2, as the app words it), or delayPricingEndDate (3);
     *  none for a rolling contract, whose code names no month (伦铜三月). */
    private static Long pricingDeadline(JsonObject q, String contract, double ordered) {
        // Times are read and written in the system time zone.
        java.time.ZoneId zone = java.time.ZoneId.systemDefault();
        if ("3".equals(str(q, "pricingPeriod"))) return (long) num(q, "delayPricingEndDate");
        // With pricingPeriod neither 2 nor 3 the contract code must end in four digits after any
        // non-digits, read as a two-digit year (after "20") and a month, and the deadline day is
        // that month's last; other codes give null.
        java.time.LocalDate day = java.time.Instant.ofEpochMilli((long) ordered).atZone(zone).toLocalDate();
        if ("2".equals(str(q, "pricingPeriod"))) {
            // Counts working days after the order's day, skipping Saturday and Sunday: ordered on
            // a Friday with 2 days, Monday and Tuesday count and Tuesday is the deadline day.
            for (int left = (int) num(q, "delayPricingValidDate"); left > 0; ) if ((day = day.plusDays(1)).getDayOfWeek().getValue() < 6) left--;
        } else if (!contract.matches("\\D*\\d{4}")) return null;
        else day = java.time.YearMonth.parse("20" + contract.replaceAll("\\D", ""),
                java.time.format.DateTimeFormatter.ofPattern("yyyyMM")).atEndOfMonth();
        // The deadline is the last millisecond of that day.
        return day.plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli() - 1;
    }

    /** Gives an order's tons back to its quotation's product, as order() took them (none are left to price); a sold-out quotation is on sale again. */
    private void restock(JsonObject o, double tons) {
        // No tons remain to price after a return.
        o.addProperty("remainQuantity", "0");
        JsonObject q = find("quotation", "releaseCode", str(o, "releaseCode"));
        if (q == null) return;
        for (JsonElement p : q.getAsJsonArray("attributeData"))
            if (str(p.getAsJsonObject(), "attributeCode").equals(str(o, "attributeCode"))) {
                p.getAsJsonObject().addProperty("stockNum", fmt(num(p.getAsJsonObject(), "stockNum") + tons));
                p.getAsJsonObject().addProperty("usedStock", fmt(num(p.getAsJsonObject(), "usedStock") - tons));
            }
        // Only a sold-out quotation comes back on sale; one at any other status stays as it is.
        if ("2".equals(str(q, "releaseStatus"))) q.addProperty("releaseStatus", "1");
    }

    /** A contract made from orders: buyer and seller come from the first order, the orders become contracted. */
    private Object contract(JsonObject req, JsonObject me, boolean preview) {
        List<JsonObject> orders = new ArrayList<>();
        // An order belongs to the contract when its code appears quoted anywhere in the form's
        // JSON, so nested lists of orders work too.
        for (JsonObject o : visible("order", me)) if (String.valueOf(req).contains("\"" + str(o, "orderCode") + "\"")) orders.add(o);
        JsonObject c = req.deepCopy();
        if (!orders.isEmpty()) {
            // The first order decides buyer, seller and product.
            JsonObject o = orders.get(0);
            c.addProperty("buyUserCompanyCode", str(o, "createCompanyCode"));
            c.addProperty("sellUserCompanyCode", str(o, "releaseCompanyCode"));
            c.addProperty("buyUserCompanyName", str(o, "createCompanyName"));
            c.addProperty("buyUserCompanyShortName", str(o, "createCompanyShortName"));
            c.addProperty("sellUserCompanyName", str(o, "releaseCompanyName"));
            c.addProperty("sellUserCompanyShortName", str(o, "releaseCompanyName"));
            c.addProperty("categoryCode", str(o, "categoryCode"));
            c.addProperty("categoryName", str(o, "categoryName"));
            // quantity sums the orders' tons.
            c.addProperty("quantity", fmt(sum(orders, "quantity")));
            // a delayed order counts at its prepay, as 生成合同(二) prices it
            double price = 0;
            for (JsonObject x : orders) price += num(x, "3".equals(str(x, "priceType")) ? "totalAdvancePayment" : "totalPrice");
            // An order totalling 602000 and a delayed order with a 5000 prepay give a price of
            // 607000.
            c.addProperty("price", fmt(price));
            c.addProperty("unit", str(o, "numUnit"));
            c.add("_co", o.get("_co"));
            c.add("generateOrderList", array(orders));
        }
        c.addProperty("status", "1");
        // a preview is a draft that generating the contract with its id turns into the contract
        if (preview) {
            // The draft keeps the whole contract; its id returned with "D" in front lets
            // generation find it.
            JsonObject draft = add("draft", c, me);
            return obj("purSalesContractId", "D" + str(draft, "id"), "number", str(c, "number"), "numberType", str(c, "numberType"),
                    "imageFilePaths", array("contract/preview/" + str(draft, "id") + ".png"));
        }
        // An existing contract is reused; otherwise one is built, filled from the draft whose id
        // follows the first character of purSalesContractId for fields the form lacks, and the
        // draft is removed.
        JsonObject rec = req.has("purSalesContractId") ? find("contract", "purSalesContractId", str(req, "purSalesContractId")) : null;
        JsonObject draft = find("draft", "id", String.valueOf(str(req, "purSalesContractId")).substring(1));
        if (rec == null) {
            if (draft != null) for (Map.Entry<String, JsonElement> e : draft.entrySet()) if (!c.has(e.getKey())) c.add(e.getKey(), e.getValue());
            list("draft").remove(draft);
            c.remove("purSalesContractId");
            rec = add("contract", c, me);
            rec.addProperty("purSalesContractId", str(rec, "id"));
            rec.addProperty("systemCode", "HT" + str(rec, "id"));
            // number defaults to the system code "HT" + id.
            if (!rec.has("number")) rec.addProperty("number", str(rec, "systemCode"));
        }
        for (JsonObject o : orders) {
            // The orders become contracted (6) and point at the contract.
            o.addProperty("orderStatus", "6");
            o.addProperty("purSalesContractId", str(rec, "id"));
        }
        notifyCompanies(rec, "合同" + str(rec, "systemCode") + "待签署", msgType("contract"));
        return rec;
    }

    /** A contract as the caller sees it: a buy contract ("2") for the buyer, a sell contract ("1") for the seller. */
    private static JsonObject seen(JsonObject contract, JsonObject me) {
        JsonObject c = contract.deepCopy();
        // A company other than the buyer is treated as the seller.
        boolean buyer = str(me, "companyCode").equals(str(c, "buyUserCompanyCode"));
        String status = String.valueOf(str(c, "status"));
        c.addProperty("contractType", buyer ? "2" : "1");
        // the caller signs while its side has not, edits while nobody has, makes pickup letters once both have
        c.addProperty("signPermissions", "167".contains(status) && !c.has(buyer ? "_signed_buyer" : "_signed_seller") ? "1" : "0");
        // Editing is open only while the contract is new (1) and neither side has signed.
        c.addProperty("editPermissions", status.equals("1") && !c.has("_signed_buyer") && !c.has("_signed_seller") ? "1" : "0");
        // Pickup letters only once both have signed (status 2).
        c.addProperty("generateDeliveryLetterPermission", status.equals("2") ? "1" : "0");
        return c;
    }

    /** A contract as its detail reply shows it: the contract, its orders, files and pickup letters. */
    private JsonObject contractDetail(JsonObject rec) {
        String id = str(rec, "purSalesContractId");
        // Orders and letters are found by the contract id; physicalStockList is always empty.
        return obj("purSalesContractDetail", rec, "generateOrderList", array(where(list("order"), "purSalesContractId", id)),
                "imageFilePaths", array("contract/" + id + ".png"), "physicalStockList", new JsonArray(),
                "deliveryLetterDetailList", array(where(list("letter"), "purSalesContractId", id)));
    }

    /** A pickup letter or checkup as its detail reply shows it: with its contract and its pages. */
    private JsonObject letterDetail(JsonObject rec, JsonObject me) {
        JsonObject l = rec.deepCopy();
        JsonObject c = find("contract", "purSalesContractId", str(l, "purSalesContractId"));
        if (c != null) {
            c = seen(c, me);
            // The contract's creation time as ISO text for the letter pages.
            c.addProperty("createTime", iso((long) num(c, "createTime")));
            l.add("purSalesContract", c);
            l.addProperty("contractId", str(c, "purSalesContractId"));
        }
        // A letter on a checkup carries the stored checkup itself.
        if (l.has("statementId")) l.add("statementDetail", find("checkup", "id", str(l, "statementId")));
        l.add("ossImgLink", array("letter/" + str(l, "id") + ".png"));
        return l;
    }

    /** A checkup made from its pickup letters: their parties and delivery, its rows' totals, and the letters, which then name it. */
    private void checkupOf(JsonObject rec, boolean made) {
        List<JsonObject> rows = new ArrayList<>(), letters = new ArrayList<>();
        // Each detail row's id names a pickup letter; rows without a letter still count in the
        // totals.
        for (JsonElement e : rec.has("statementDetailList") ? rec.getAsJsonArray("statementDetailList") : new JsonArray()) {
            rows.add(e.getAsJsonObject());
            JsonObject letter = find("letter", "id", str(e.getAsJsonObject(), "id"));
            if (letter != null) letters.add(letter);
        }
        List<String> numbers = new ArrayList<>();
        for (JsonObject l : letters) {
            numbers.add(str(l, "deliveryLetterNumber"));
            // Only creation links the letters to the checkup.
            if (made) l.addProperty("statementId", str(rec, "id"));
        }
        // Parties and delivery come from the first letter.
        if (!letters.isEmpty()) for (String k : new String[]{"buyUserCompanyCode", "buyUserCompanyName", "buyUserCompanyShortName", "sellUserCompanyCode", "sellUserCompanyName", "sellUserCompanyShortName", "deliveryPattern"})
            rec.add(k, letters.get(0).get(k));
        rec.addProperty("deliveryLetterNumber", String.join(",", numbers));
        rec.add("deliveryCulvert", array(letters));
        // Totals sum the rows: weights of 3 and 4.5 give totalWeight "7.50".
        for (String[] t : new String[][]{{"totalWeight", "weight"}, {"totalTradeReceivables", "tradeReceivables"}, {"totalPaymentReceived", "paymentReceived"}, {"totalBalance", "balance"}})
            rec.addProperty(t[0], fmt(sum(rows, t[1])));
    }

    private static String iso(long millis) {
        // UTC ISO-8601 with seconds, used where the app reads times as dates.
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        f.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return f.format(new java.util.Date(millis));
    }

    /** A time as the app's lists print it. */
    private static String time(long millis) {
        // Uses the local time zone, unlike iso().
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(millis));
    }

    /** Signing by one side leaves the other side's signature pending; both signatures finish the record. */
    private Object sign(String coll, JsonObject req, JsonObject me) {
        // The record must be one the caller owns or sees.
        JsonObject rec = byId(owned(coll, me), req, KEYS.containsKey(coll) ? KEYS.get(coll) : "id");
        if (rec == null) return "记录不存在";
        // A company other than the buyer signs as the seller.
        String side = str(me, "companyCode").equals(str(rec, "buyUserCompanyCode")) ? "buyer" : "seller";
        // Signing again only refreshes that side's time.
        rec.addProperty("_signed_" + side, time(System.currentTimeMillis()));
        boolean both = rec.has("_signed_buyer") && rec.has("_signed_seller");
        String status;
        // Contract: both 2, buyer only 6, seller only 7. Letter: both, or a seller's earlier
        // confirmation (3), give 4, else 2. Checkup: both 4, buyer only 3, seller only 2.
        if (coll.equals("contract")) status = both ? "2" : side.equals("buyer") ? "6" : "7";
        // the buyer's seal finishes a pickup letter its seller has confirmed
        else if (coll.equals("letter")) status = both || "3".equals(str(rec, "status")) ? "4" : "2";
        else status = both ? "4" : side.equals("buyer") ? "3" : "2";
        rec.addProperty("status", status);
        // a contract signed by both sides may be paid online by the buyer
        if (coll.equals("contract") && both) rec.addProperty("rtPayStatus", "1");
        notifyCompanies(rec, "单据" + str(rec, "id") + "已签章", msgType(coll));
        return rec;
    }

    private JsonObject pointsOf(JsonObject me, JsonObject req) {
        int got = 0, used = 0;
        // Earned points are the whole tons, each truncated, of the caller's orders at status 5 or
        // 6: 10.6 and 20 give 30.
        for (JsonObject o : visible("order", me)) if ("6".equals(str(o, "orderStatus")) || "5".equals(str(o, "orderStatus"))) got += (int) num(o, "quantity");
        // Exchanges store negative records, so used sums their costs.
        for (JsonObject p : visible("points", me)) used -= (int) num(p, "integralNum");
        List<JsonObject> records = new ArrayList<>(visible("points", me));
        // The records paged under "integrals", newest first; available is earned minus used, e.g.
        // 30 minus 20 gives 10.
        JsonObject out = page(filterRows(records, req), req, "integrals");
        out.addProperty("availableIntegral", got - used);
        out.addProperty("beenusedIntegral", used);
        out.addProperty("aboutToIntegral", 0);
        out.addProperty("totalIntegral", got);
        return out;
    }

    // ---------------------------------------------------------------- store

    private synchronized List<JsonObject> list(String coll) {
        // Synchronized on the instance like http(); a missing collection is created empty and
        // kept.
        List<JsonObject> l = store.get(coll);
        if (l == null) store.put(coll, l = new ArrayList<>());
        return l;
    }

    private JsonObject add(String coll, JsonObject fields, JsonObject me) {
        // The stored record is a copy, and deviceType never reaches the store.
        JsonObject rec = fields.deepCopy();
        rec.remove("deviceType");
        // Every record's id comes from the shared counter, as text.
        String id = String.valueOf(seq.incrementAndGet());
        rec.addProperty("id", id);
        if (KEYS.containsKey(coll) && !rec.has(KEYS.get(coll))) rec.addProperty(KEYS.get(coll), id);
        long now = System.currentTimeMillis();
        // Both times start in milliseconds.
        rec.addProperty("createDate", now);
        rec.addProperty("createTime", now);
        // pickup letters and checkups carry their times as dates, the rest as milliseconds
        if (coll.equals("letter") || coll.equals("checkup")) rec.addProperty("createTime", iso(now));
        // a letter of stock the user entered says so, weighs what its rows weigh and names their warehouses and numbers
        if (coll.equals("letter") && rec.has("deliveryLetterDetailList")) {
            // A letter weighs the sum of its rows' weights, 3 and 4.5 giving "7.50"; warehouse
            // names and material numbers are joined with commas.
            double weight = 0;
            List<String> warehouses = new ArrayList<>(), numbers = new ArrayList<>();
            for (JsonElement d : rec.getAsJsonArray("deliveryLetterDetailList")) {
                weight += num(d.getAsJsonObject(), "weight");
                warehouses.add(str(d.getAsJsonObject(), "warehouseName"));
                numbers.add(str(d.getAsJsonObject(), "materialNumber"));
            }
            rec.addProperty("totalWeight", fmt(weight));
            rec.addProperty("warehouseName", String.join(",", warehouses));
            rec.addProperty("materialNumber", String.join(",", numbers));
            rec.addProperty("customPickup", true);
        }
        // Price limits show their category's name.
        if (coll.equals("limit")) rec.addProperty("categoryName", categoryName(str(fields, "categoryCode")));
        // a contract's uploaded files are its pages; a stamp is shown by its link, size and type
        if (coll.equals("file")) rec.add("imageFilePaths", fields.has("_files") ? fields.get("_files") : new JsonArray());
        // files uploaded with no contract yet (for orders) are a preview of the contract they will make
        if (coll.equals("file") && !rec.has("purSalesContractId")) rec.addProperty("purSalesContractId", "F" + id);
        // Stamp links are absolute on the Host the upload came through.
        if (coll.equals("stamp")) for (String[] k : new String[][]{{"link", "_file"}, {"contractSealUrl", "_file"}, {"size", "fileSize"}, {"contractSealSize", "fileSize"}, {"type", "fileType"}})
            rec.add(k[0], k[1].equals("_file") ? new JsonPrimitive("http://" + str(fields, "_host") + "/" + str(fields, "_file")) : fields.get(k[1]));
        // invoice data keeps its licence picture where the app shows it from (any .png path is served)
        if (coll.equals("invoiceData") && rec.has("_file")) rec.addProperty("annexFileUrl", "http://" + str(fields, "_host") + "/" + str(rec, "_file") + ".png");
        // an alert names its instrument, and its time is a date
        if (coll.equals("alert") && instrument(str(fields, "contractCode")) != null) {
            // Only alerts on a known instrument get an ISO date and its name.
            rec.addProperty("createDate", iso(now));
            rec.addProperty("contractName", str(instrument(str(fields, "contractCode")), "contractName"));
        }
        // With a caller, the record belongs to the user (_u) and the user's company sees it.
        if (me != null) {
            rec.addProperty("_u", str(me, "userCode"));
            rec.add("_co", array(str(me, "companyCode")));
            rec.addProperty("createUser", str(me, "userCode"));
            rec.addProperty("createUserName", str(me, "userName"));
        }
        // a record made from another (an order, a contract) takes over its fields and parties
        for (String[] p : new String[][]{{"contractId", "contract"}, {"purSalesContractId", "contract"}, {"orderCode", "order"}}) {
            // A record adopts the contract or order it names: the parent's fields the record lacks
            // (except those starting with "_") and its companies; a record of the parent's own
            // collection is skipped.
            JsonObject parent = coll.equals(p[1]) ? null : find(p[1], KEYS.get(p[1]), str(fields, p[0]));
            if (parent == null) continue;
            for (Map.Entry<String, JsonElement> e : parent.entrySet()) if (!rec.has(e.getKey()) && !e.getKey().startsWith("_")) rec.add(e.getKey(), e.getValue());
            // Only when the record already has a _co.
            if (parent.has("_co") && rec.has("_co")) for (JsonElement c : parent.getAsJsonArray("_co")) if (!rec.getAsJsonArray("_co").contains(c)) rec.getAsJsonArray("_co").add(c);
        }
        // every company a record names can see it
        for (Map.Entry<String, JsonElement> e : fields.entrySet())
            if (e.getKey().endsWith("CompanyCode") && e.getValue().isJsonPrimitive() && rec.has("_co") && !rec.getAsJsonArray("_co").contains(e.getValue()))
                rec.getAsJsonArray("_co").add(e.getValue());
        // Stored last, after all derived fields; callers get the stored object, so their later
        // changes to it land in the store.
        list(coll).add(rec);
        return rec;
    }

    private JsonObject find(String coll, String key, String value) {
        // The first match in insertion order; a null value matches nothing.
        List<JsonObject> rows = where(list(coll), key, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The record whose key is the form's value under that key or "id", else under any other field. */
    private JsonObject byId(List<JsonObject> rows, JsonObject req, String key) {
        // Tries the key field, then id, then every primitive value of the form, each against every
        // row's key and id: {"orderCode":"O1005"} finds the order with that code.
        List<String> values = new ArrayList<>();
        for (String k : new String[]{key, "id"}) if (str(req, k) != null) values.add(str(req, k));
        for (Map.Entry<String, JsonElement> e : req.entrySet()) if (e.getValue().isJsonPrimitive()) values.add(e.getValue().getAsString());
        for (String v : values) for (JsonObject r : rows) if (v.equals(str(r, key)) || v.equals(str(r, "id"))) return r;
        return null;
    }

    private static List<JsonObject> where(List<JsonObject> rows, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        // Compares as text, so a number 1 equals the string "1".
        for (JsonObject r : rows) if (value != null && value.equals(str(r, key))) out.add(r);
        return out;
    }

    /** What the caller may change: its company's quotations, else what it sees. */
    private List<JsonObject> owned(String coll, JsonObject me) {
        // Quotations can be changed by their own company only, though every caller sees them.
        return coll.equals("quotation") ? where(list(coll), "companyCode", str(me, "companyCode")) : visible(coll, me);
    }

    /** Records of the caller or of the caller's company (its staff and applicants, for users); quotations and companies are public. */
    private List<JsonObject> visible(String coll, JsonObject me) {
        // Without a caller, as in open ops, every record is visible.
        if (coll.equals("quotation") || coll.equals("company") || me == null) return list(coll);
        List<JsonObject> out = new ArrayList<>();
        if (coll.equals("user")) {
            // Users: the caller, and users whose current or applied company is the caller's.
            for (JsonObject u : list(coll)) if (u == me || str(me, "companyCode") != null
                    && (str(me, "companyCode").equals(str(u, "companyCode")) || str(me, "companyCode").equals(str(u, "applyCompanyCode")))) out.add(u);
            return out;
        }
        for (JsonObject r : list(coll)) {
            JsonArray co = r.has("_co") ? r.getAsJsonArray("_co") : new JsonArray();
            // Other records: those the caller made, or whose _co lists the caller's company.
            if (str(me, "userCode").equals(str(r, "_u")) || str(me, "companyCode") != null && co.contains(new JsonPrimitive(str(me, "companyCode")))) out.add(r);
        }
        return out;
    }

    /** Keeps the rows that agree with every filter field the form sends and the row has, and that contain the keyword. */
    private static List<JsonObject> filterRows(List<JsonObject> rows, JsonObject req) {
        String keyword = null;
        // The last non-empty name in this order wins.
        for (String k : new String[]{"searchKeyword", "searchKey", "search", "keyword", "openBankBranch"}) if (str(req, k) != null && !str(req, k).isEmpty()) keyword = str(req, k);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) {
            // The keyword may appear anywhere in the row's JSON, field names included.
            boolean ok = keyword == null || r.toString().contains(keyword);
            for (Map.Entry<String, JsonElement> e : req.entrySet()) {
                JsonElement v = e.getValue();
                // Skipped: NO_FILTER fields, fields the row lacks, null, objects and empty
                // strings.
                if (!ok || NO_FILTER.contains(e.getKey()) || !r.has(e.getKey()) || v.isJsonNull() || v.isJsonObject() || v.toString().equals("\"\"")) continue;
                // An array asks for any of its values, compared as JSON or as text, so ["1","4"]
                // keeps rows whose field is 1 or 4, and an empty array asks nothing; a scalar must
                // equal the row's field as text.
                if (v.isJsonArray()) ok = v.getAsJsonArray().size() == 0 || v.getAsJsonArray().contains(r.get(e.getKey()))
                        || v.getAsJsonArray().contains(new JsonPrimitive(String.valueOf(str(r, e.getKey()))));
                else ok = v.getAsString().equals(str(r, e.getKey()));
            }
            if (ok) out.add(r);
        }
        return out;
    }

    private static JsonElement filter(JsonElement seedValue, JsonObject req) {
        // A missing seed key gives an empty object; objects and other non-arrays are returned
        // whole.
        if (seedValue == null) return new JsonObject();
        if (!seedValue.isJsonArray()) return seedValue;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : seedValue.getAsJsonArray()) rows.add(e.getAsJsonObject());
        return array(filterRows(rows, req));
    }

    private static JsonObject page(List<JsonObject> rows, JsonObject req, String key) {
        rows = new ArrayList<>(rows);
        // Newest first.
        Collections.reverse(rows);
        // Pages count from 1 with 20 rows by default: of 45 rows, pageNum 3 gives the last 5 of
        // the reversed list; a page past the end is empty, and total always counts every row.
        int size = req.has("pageSize") ? req.get("pageSize").getAsInt() : 20, from = Math.max(0, (req.has("pageNum") ? req.get("pageNum").getAsInt() : 1) - 1) * size;
        return obj("total", rows.size(), key, array(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()))));
    }

    private void message(String userCode, String companyCode, String title, String content, String type) {
        message(userCode, companyCode, title, content, type, null);
    }

    /** ext: the ids the message is about, which the app reads from "ext1" (a JSON text). */
    private void message(String userCode, String companyCode, String title, String content, String type, JsonObject ext) {
        // Stored unread (N) with an ISO time; ext goes in as JSON text.
        JsonObject m = obj("messageCode", "M" + seq.incrementAndGet(), "messageType", type, "messageStatus", "N",
                "title", title, "content", content, "createName", "system", "lastupdateDate", iso(System.currentTimeMillis()),
                "ext1", ext == null ? null : ext.toString());
        // Added without a caller, so add() gives it no owner or company.
        m = add("message", m, null);
        m.add("createDate", m.get("lastupdateDate"));
        // Addressed to a company, a user, or both.
        if (companyCode != null) m.add("_co", array(companyCode));
        m.addProperty("_u", userCode);
        // Business sockets bound to the addressed user, or to a user currently in the addressed
        // company, get it at once; _pushed then keeps receiveMessage from sending it again.
        for (Sock s : sockets) if (s.business && s.user != null && (s.user.equals(userCode) || companyCode != null && companyCode.equals(s.company))) {
            m.addProperty("_pushed", true);
            s.send("receiveMessage", null, m);
        }
    }

    /** The company's open apps get its new counts, as they get them when they ask (getInfoCount). */
    private void pushCounts(String companyCode) {
        // Any session token of the socket's user stands in for the app's own getInfoCount request;
        // answer() also rebinds the socket by that token.
        for (Sock s : sockets) if (companyCode.equals(s.company)) for (Map.Entry<String, String> t : sessions.entrySet())
            if (t.getValue().equals(s.user)) {
                s.answer(obj("action", "getInfoCount", "access_token", t.getKey()));
                break;
            }
    }

    /** The quota between the form's buyer and seller for its contract and direction; opened empty if asked to. */
    private JsonObject quotaOf(JsonObject req, JsonObject me, boolean open) {
        // Missing values are left out of the key, so filterRows() ignores those fields.
        JsonObject key = obj("contractCode", str(req, "contractCode"), "purchaseCompanyCode", str(req, "purchaseCompanyCode"),
                "salesCompanyCode", str(req, "salesCompanyCode"), "deliverytypeCode", str(req, "deliverytypeCode"));
        List<JsonObject> rows = filterRows(visible("quota", me), key);
        // An existing quota is returned; otherwise null, or, when asked, a new empty one.
        if (!rows.isEmpty() || !open) return rows.isEmpty() ? null : rows.get(0);
        key.addProperty("quotaNum", "0");
        key.addProperty("availableQuotaNum", "0");
        key.addProperty("quotaStatus", "1");
        // add() lets both named companies see it, through their *CompanyCode fields.
        return add("quota", key, me);
    }

    /** How far a pricing's price may lie below (Min) or above (Max) the pivot contract's latest price, by the limits for the quotation's
     *  category: the publisher's 客户 limit on its customers' pricings, the pricer's own 供应商 limit on its suppliers' quotations. */
    private String priceBound(String category, String seller, String pricer, String contract, double price) {
        // An unknown contract compares the price with itself, so no limit applies.
        double latest = instrument(contract) == null ? price : price(instrument(contract), System.currentTimeMillis());
        String[][] sides = {{seller, "customer"}, {pricer, "supplier"}};
        for (String[] side : sides) for (JsonObject l : where(list("limit"), "categoryCode", category))
            if (String.valueOf(l.get("_co")).contains("\"" + side[0] + "\"")) for (String k : new String[]{"Min", "Max"}) {
                String v = str(l, side[1] + "Price" + k + "Limit");
                // Min is how far below and Max how far above the latest price a pricing may lie:
                // with latest 60000 and a Min of 500, a price of 59400 lies 600 below and is
                // refused. The first limit exceeded is reported.
                if (v != null && v.matches("-?\\d+(\\.\\d+)?") && (price - latest) * (k.equals("Min") ? -1 : 1) > Math.abs(Double.parseDouble(v)))
                    return "超出点价限制：不得比最新价" + (k.equals("Min") ? "低" : "高") + fmt(Math.abs(Double.parseDouble(v))) + "（" + str(instrument(contract), "contractName") + "最新价" + fmt(latest) + "）";
            }
        return null;
    }

    /** The app's message type of a record kind (order 4, contract 9, pickup letter 12, checkup 14; else a plain system message). */
    private static String msgType(String coll) {
        int i = java.util.Arrays.asList("order", "contract", "letter", "checkup").indexOf(coll);
        // Order 4, contract 9, letter 12, checkup 14, anything else 5.
        return i < 0 ? "5" : new String[]{"4", "9", "12", "14"}[i];
    }

    private void notifyCompanies(JsonObject rec, String content, String type) {
        // The ids the app opens the record by, carried in ext1.
        JsonObject ext = obj("orderCode", str(rec, "orderCode"), "purSalesContractId", str(rec, "purSalesContractId"), "id", str(rec, "id"));
        if (rec.has("_co")) for (JsonElement c : rec.getAsJsonArray("_co")) message(null, c.getAsString(), "业务提醒", content, type, ext);
    }

    private void notifyCompany(String company, String type, JsonObject data) {
        // Pushed only, not stored.
        for (Sock s : sockets) if (company.equals(s.company)) s.send(type, null, data);
    }

    // ---------------------------------------------------------------- futures

    private List<JsonObject> instruments() {
        // Every contract of every futures product of every exchange, in seed order, built anew on
        // each call.
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement x : seed.getAsJsonArray("exchanges"))
            for (JsonElement p : x.getAsJsonObject().getAsJsonArray("futures_product"))
                for (JsonElement i : p.getAsJsonObject().getAsJsonArray("contracts")) out.add(i.getAsJsonObject());
        return out;
    }

    private JsonObject instrument(String code) {
        for (JsonObject i : instruments()) if (str(i, "contractCode").equals(code)) return i;
        return null;
    }

    /** A price that moves with time around the instrument's seeded base price (a weekly swing plus a short wave). */
    private static double price(JsonObject ins, long at) {
        // phase is the code's hash mod 100 over 10, between −9.9 and 9.9, so contracts with equal
        // base prices move apart.
        double base = num(ins, "basePrice"), day = 86_400_000d, phase = (str(ins, "contractCode").hashCode() % 100) / 10d;
        // A ±3 % weekly swing plus a ±0.3 % wave of about 63 minutes, rounded to whole units, so a
        // base of 60000 stays within 58020 to 61980. The same time always gives the same price, so
        // bars and quotes agree.
        return Math.round(base * (1 + 0.03 * Math.sin(at / (7 * day) * 2 * Math.PI + phase) + 0.003 * Math.sin(at / 600_000d + phase)));
    }

    private JsonObject quote(JsonObject ins, long at) {
        // pre is the price one day earlier, shown as open and previous settlement.
        double price = price(ins, at), pre = price(ins, at - 86_400_000L);
        // Volume grows by one each second since the server started.
        long volume = 1000 + (at - startedAt) / 1000;
        // chg is the change in percent with two decimals; the limits are pre ±7 %, rounded.
        return obj("instrumentId", str(ins, "contractCode"), "name", str(ins, "contractName"), "lastPrice", fmt(price),
                "change", fmt(price - pre), "chg", String.format("%.2f", (price - pre) * 100 / pre), "openPrice", fmt(pre),
                "preSettlementPrice", fmt(pre), "volumn", String.valueOf(volume), "openInterest", String.valueOf(volume * 3),
                "highestPrice", fmt(Math.max(price, pre) + 10), "lowestPrice", fmt(Math.min(price, pre) - 10),
                "lowerLimitPrice", fmt(Math.round(pre * 0.93)), "upperLimitPrice", fmt(Math.round(pre * 1.07)),
                "bidPrice1", fmt(price - 10), "askPrice1", fmt(price + 10), "bidVolumn1", "5", "askVolumn1", "7", "masukura", "0",
                "time", at);
    }

    private void pushPrices() {
        long now = System.currentTimeMillis();
        // Runs on the timer thread: alerts are checked under the instance lock, then each socket
        // gets one typeless frame per subscribed known contract.
        checkAlerts(now);
        for (Sock s : sockets) {
            for (String id : s.subscribed) {
                JsonObject ins = instrument(id);
                if (ins != null) s.send(null, null, quote(ins, now));
            }
        }
    }

    /** An alert whose bound the price reaches is recorded with its time and note, and its user is told (message type 8). */
    private synchronized void checkAlerts(long now) {
        for (JsonObject a : list("alert")) {
            JsonObject ins = instrument(str(a, "contractCode"));
            // An alert fires once; its alertDate keeps it out afterwards.
            if (a.has("alertDate") || ins == null) continue;
            double p = price(ins, now);
            // The upper bound is checked first; an empty or missing bound is ignored.
            String note = str(a, "highest") != null && !str(a, "highest").isEmpty() && p >= num(a, "highest") ? "价格突破上限 " + str(a, "highest")
                    : str(a, "lowest") != null && !str(a, "lowest").isEmpty() && p <= num(a, "lowest") ? "价格跌破下限 " + str(a, "lowest") : null;
            if (note == null) continue;
            a.addProperty("alertDate", iso(now));
            a.addProperty("alertContent", str(a, "contractName") + note);
            // A type 8 message to the alert's owner only.
            message(str(a, "_u"), null, "价格预警", str(a, "alertContent"), "8", obj("contractCode", str(a, "contractCode")));
        }
    }

    // ---------------------------------------------------------------- websockets

    /**
     * One websocket connection: register, ping, data requests by "action" answered under the same "requestId" and
     * "type", pushed messages and prices (one instrument a message, typeless). Replies are zlib-compressed binary frames.
     */
    private final class Sock implements WebSocketListener {
        /**
         * Set in onOpen, before any frame is read.
         */
        private WebSocket socket;
        /**
         * Written by this connection's thread and by http(), read by the timer and other threads,
         * hence volatile; user and company come from a session token, app from an Authorization
         * field.
         */
        volatile String user, company, app;
        /** The business socket (/ws/back), which takes the pushed messages; /ws/main carries the futures quotes. */
        boolean business;
        /**
         * Each subscribe replaces the list, which pushPrices() reads.
         */
        final List<String> subscribed = new CopyOnWriteArrayList<>();

        @Override public void onOpen(WebSocket webSocket, Response response) {
            socket = webSocket;
            // From now on pushes can reach this socket.
            sockets.add(this);
        }

        @Override public void onFailure(IOException e, Response response) {
            sockets.remove(this);
        }

        @Override public void onMessage(ResponseBody message) throws IOException {
            byte[] bytes = message.bytes();
            // Binary frames are zlib data, text frames plain UTF-8.
            String text = WebSocket.BINARY.equals(message.contentType()) ? inflate(bytes) : new String(bytes, StandardCharsets.UTF_8);
            JsonObject m = new JsonParser().parse(text).getAsJsonObject();
            // The same lock as http(), so socket requests and HTTP calls do not interleave on the
            // store.
            synchronized (StandInServer.this) {
                answer(m);
            }
        }

        private void answer(JsonObject m) {
            String type = str(m, "type"), action = str(m, "action"), rid = str(m, "requestId");
            // The Authorization field ties the socket to an app token, which a later HTTP call of
            // a user rebinds.
            if (str(m, "Authorization") != null) app = str(m, "Authorization");
            for (String t : new String[]{str(m, "auth_token"), str(m, "access_token")})
                if (t != null && sessions.containsKey(t)) {
                    // Either token naming a session rebinds the socket to that user and his
                    // current company, on every message.
                    JsonObject u = find("user", "userCode", sessions.get(t));
                    user = str(u, "userCode");
                    company = str(u, "companyCode");
                }
            // REGISTER and PING are echoed back under their requestId.
            if ("REGISTER".equals(type)) {
                send("REGISTER", rid, obj("auth_token", str(m, "auth_token")));
                return;
            }
            if ("PING".equals(type)) {
                send("PING", rid, obj("message", str(m, "message")));
                return;
            }
            // Other messages without an action get no answer.
            if (action == null) return;
            boolean quotes = action.startsWith("subscribe.") || action.equals("instrument.price");
            // Quote actions need no login; every other action needs a valid access_token in the
            // message itself, else a 2000 error frame.
            if (!quotes && (str(m, "access_token") == null || !sessions.containsKey(str(m, "access_token")))) {
                JsonObject err = obj("type", action, "requestId", rid, "errorCode", "2000", "errorMsg", "请重新登录");
                write(err);
                return;
            }
            switch (action) {
                case "subscribe.subscribe":
                case "instrument.price": {
                    List<String> ids = new ArrayList<>();
                    // Ids come from "instuementIds", spelled as the client sends it.
                    if (m.has("instuementIds") && m.get("instuementIds").isJsonArray())
                        for (JsonElement e : m.getAsJsonArray("instuementIds")) ids.add(e.getAsString());
                    if (action.startsWith("subscribe")) {
                        // subscribe replaces the set; instrument.price only answers.
                        subscribed.clear();
                        subscribed.addAll(ids);
                    }
                    // A snapshot of each known contract now, under the request's id.
                    for (String id : ids) if (instrument(id) != null) send(null, rid, quote(instrument(id), System.currentTimeMillis()));
                    return;
                }
                case "subscribe.unsubscribe":
                    subscribed.clear();
                    return;
                case "receiveMessage":
                    // Unread messages not yet pushed, addressed to the socket's user or company;
                    // each is sent once.
                    for (JsonObject msg : where(list("message"), "messageStatus", "N"))
                        if (!msg.has("_pushed") && (user.equals(str(msg, "_u")) || msg.has("_co") && company != null && msg.getAsJsonArray("_co").contains(new JsonPrimitive(company)))) {
                            msg.addProperty("_pushed", true);
                            send("receiveMessage", rid, msg);
                        }
                    return;
                case "getInfoCount": {
                    JsonObject me = find("user", "userCode", user);
                    JsonArray counts = new JsonArray();
                    // unread messages by the message list's groups (types 1-3 quota, 4 order, 5 and 7 system); a 0 clears a badge
                    for (String[] g : new String[][]{{"quotaMsg", "[123]"}, {"orderMsg", "4"}, {"systemMsg", "[57]"}}) {
                        // Unread messages per group: types 1 to 3 quota, 4 order, 5 and 7 system.
                        int n = 0;
                        for (JsonObject msg : where(visible("message", me), "messageStatus", "N")) if (String.valueOf(str(msg, "messageType")).matches(g[1])) n++;
                        counts.add(obj("type", g[0], "count", n));
                    }
                    // new contracts by the caller's side: bought (purchase) or sold (sales)
                    String[][] kinds = {{"employeeApply", "user", "userCompanyStatus", "1"}, {"purchaseContract", "contract", "status", "1", "buyUserCompanyCode"},
                            {"salesContract", "contract", "status", "1", "sellUserCompanyCode"}};
                    // Applications waiting (status 1), and new contracts (status 1) where the
                    // company is the buyer or the seller.
                    for (String[] k : kinds)
                        counts.add(obj("type", k[0], "count", where(k[1].equals("user") ? applicants(company) : where(visible(k[1], me), k[4], company), k[2], k[3]).size()));
                    send("getInfoCount", rid, counts);
                    return;
                }
                case "sendPricingOrder":
                case "online.pricing": {
                    // The pricing form may come wrapped in params or as the message itself.
                    JsonObject form = m.has("params") ? m.getAsJsonObject("params") : m;
                    JsonObject order = form.deepCopy();
                    order.addProperty("basePrice", str(form, "pricingPrice"));
                    JsonObject me = find("user", "userCode", user);
                    // a pricing takes its quantity from the quota the seller gave the buyer for the contract (used grows, available shrinks)
                    String orderCode = form.has("orderCode") ? str(form, "orderCode") : str(form, "order_id");
                    // The pricing is on an order (orderCode or order_id) or on a quotation
                    // (releaseCode).
                    JsonObject of = orderCode != null ? find("order", "orderCode", orderCode) : find("quotation", "releaseCode", str(form, "releaseCode"));
                    // The seller is the order's publisher or the quotation's company.
                    String seller = of == null ? null : str(of, of.has("releaseCompanyCode") ? "releaseCompanyCode" : "companyCode");
                    // The quota the seller gave the caller's company for the contract, direction
                    // 2.
                    JsonObject quota = of == null ? null : quotaOf(obj("contractCode", str(of, "contractCode"), "purchaseCompanyCode", str(me, "companyCode"),
                            "salesCompanyCode", seller, "deliverytypeCode", "2"), me, false);
                    // A futures contract named in the form wins over the order's.
                    String bound = of == null ? null : priceBound(str(of, "categoryCode"), seller, str(me, "companyCode"), form.has("contractCode") ? str(form, "contractCode") : str(of, "contractCode"), num(form, "pricingPrice"));
                    // Checked in order: no quota or too little available, a price outside the
                    // limits; then a pricing of the order through handle(), or a new order from
                    // the quotation priced at pricingPrice.
                    Object made = quota == null || num(quota, "availableQuotaNum") < num(form, "stockNum") ? "额度不足" : bound != null ? bound : orderCode != null ? handle(new String[]{"", "pricing"},
                            obj("orderCode", orderCode, "price", str(form, "pricingPrice"),
                                    "stockNum", str(form, "stockNum")), me) : order(order, me, false);
                    // a pricing on a quotation makes an order that is its own pricing, which 我的点价 / 对手点价 list
                    JsonObject priced = made instanceof JsonObject && orderCode == null ? find("order", "orderCode", str((JsonObject) made, "orderCode")) : null;
                    // An order made from a quotation pricing is also listed as its own pricing,
                    // waiting (dealStatus 1).
                    if (priced != null) {
                        priced.addProperty("orderDetailCode", str(priced, "orderCode"));
                        priced.addProperty("dealStatus", "1");
                        list("pricing").add(priced);
                    }
                    if (made instanceof String) {
                        // Refusals come back as type pricing with 1001.
                        write(obj("type", "pricing", "requestId", rid, "errorCode", "1001", "errorMsg", made));
                        return;
                    }
                    // The quota moves by the priced tons: 100 available and 30 priced leave 70,
                    // and used grows by 30.
                    quota.addProperty("quotaNum", fmt(num(quota, "quotaNum") + num(form, "stockNum")));
                    quota.addProperty("availableQuotaNum", fmt(num(quota, "availableQuotaNum") - num(form, "stockNum")));
                    send("pricing", rid, obj("orderCode", made instanceof JsonObject && ((JsonObject) made).has("orderCode")
                            ? str((JsonObject) made, "orderCode") : str(form, "orderCode")));
                    return;
                }
                default:
                    // Any other action is answered with an empty success.
                    send(action, rid, new JsonObject());
            }
        }

        void send(String type, String requestId, JsonElement data) {
            JsonObject o = new JsonObject();
            // Type and requestId only when given; price pushes carry neither.
            if (type != null) o.addProperty("type", type);
            if (requestId != null) o.addProperty("requestId", requestId);
            o.addProperty("errorCode", "0000");
            o.addProperty("errorMsg", "成功");
            o.add("returnObject", strip(data));
            write(o);
        }

        private void write(JsonObject o) {
            try {
                // Locked per socket so the timer's pushes and the answers do not interleave
                // frames.
                synchronized (this) {
                    // Every frame sent is zlib-compressed binary.
                    socket.sendMessage(RequestBody.create(WebSocket.BINARY, deflate(o.toString())));
                }
            } catch (IOException | IllegalStateException e) {
                // A failed write drops the socket from pushes.
                sockets.remove(this);
            }
        }

        @Override public void onPong(Buffer payload) {
        }

        @Override public void onClose(int code, String reason) {
            sockets.remove(this);
        }
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject parseBody(String type, byte[] body) {
        JsonObject out = new JsonObject();
        // type is the Content-Type text, "null" when absent.
        if (type.contains("multipart")) {
            // The boundary after "boundary=", quotes removed, with "--" in front as it appears
            // between parts.
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            // ISO-8859-1 maps each byte to one char, so file bytes survive the split unchanged.
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0 || !part.contains("name=\"")) continue;
                String head = part.substring(0, split), name = head.substring(head.indexOf("name=\"") + 6);
                name = name.substring(0, name.indexOf('"'));
                // The part's body without its trailing CRLF; a name sent twice keeps its last
                // value.
                String value = part.substring(split + 4).replaceFirst("\r\n$", "");
                // every file of the form is kept, named by its content (the last one also as "_file")
                if (head.contains("filename=")) {
                    // Files are named, not kept: "upload/" plus the SHA-1 hex of the content plus
                    // the filename's last extension, so a "licence.jpg" part gives
                    // "upload/<hash>.jpg".
                    out.addProperty("_file", "upload/" + ByteString.of(value.getBytes(StandardCharsets.ISO_8859_1)).sha1().hex()
                            + head.replaceAll("(?s).*filename=\"[^\"]*?(\\.\\w+)?\".*", "$1"));
                    if (!out.has("_files")) out.add("_files", new JsonArray());
                    out.getAsJsonArray("_files").add(out.get("_file"));
                } else out.addProperty(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        } else if (type.contains("urlencoded")) {
            // Pairs without '=' are dropped; both sides are URL-decoded.
            for (String kv : new String(body, StandardCharsets.UTF_8).split("&")) {
                String[] p = kv.split("=", 2);
                if (p.length == 2) out.addProperty(decode(p[0]), decode(p[1]));
            }
        } else if (body.length > 0) {
            // Any other type with a body is parsed as JSON; a body that is not an object leaves
            // the form empty.
            JsonElement e = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonObject()) out = e.getAsJsonObject();
        }
        return out;
    }

    /** Hidden bookkeeping fields (names starting with "_") stay on the server. */
    private static JsonElement strip(JsonElement e) {
        // Builds new objects and arrays, so stored ones are never changed.
        if (e == null || e.isJsonNull()) return JsonNull.INSTANCE;
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) out.add(strip(x));
            return out;
        }
        if (!e.isJsonObject()) return e;
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) if (!x.getKey().startsWith("_")) out.add(x.getKey(), strip(x.getValue()));
        return out;
    }

    /** The seeded category with that code, or null. */
    private JsonObject category(String code) {
        // Breadth-first over a copy of the tree; the result includes its childs, whose JSON text
        // callers search for descendants.
        JsonArray stack = seed.getAsJsonArray("categories").deepCopy();
        while (stack.size() > 0) {
            JsonObject c = stack.remove(0).getAsJsonObject();
            if (str(c, "categoryCode").equals(code)) return c;
            if (c.has("childs")) stack.addAll(c.getAsJsonArray("childs"));
        }
        return null;
    }

    private String categoryName(String code) {
        // null for an unknown code.
        return str(category(code), "categoryName");
    }

    /**
     * Pairs of name and value; null values are left out, so obj("a", 1, "b", null) gives {"a":1};
     * values other than JSON, numbers and booleans become text.
     */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else if (v != null) o.addProperty((String) kv[i], String.valueOf(v));
        }
        return o;
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) a.add(r);
        return a;
    }

    /**
     * Nulls and repeats are dropped: array("C1", "C1", null) gives ["C1"].
     */
    private static JsonArray array(String... values) {
        JsonArray a = new JsonArray();
        for (String v : values) if (v != null && !a.contains(new JsonPrimitive(v))) a.add(v);
        return a;
    }

    /**
     * Objects and arrays come back as JSON text, which the code searching for quoted codes relies
     * on.
     */
    static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) return null;
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static boolean isTrue(JsonObject o, String key) {
        String v = str(o, key);
        // Y, 1 and true count as yes.
        return "Y".equals(v) || "1".equals(v) || "true".equals(v);
    }

    /**
     * Missing, null or non-numeric values count as 0: "12.5" gives 12.5, while "" and an ISO date
     * give 0.
     */
    private static double num(JsonObject o, String key) {
        try {
            return Double.parseDouble(str(o, key));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static double sum(List<JsonObject> rows, String key) {
        double s = 0;
        for (JsonObject r : rows) s += num(r, key);
        return s;
    }

    private static String fmt(double d) {
        // Whole numbers without decimals, others with two: 10.0 gives "10", 10.256 gives "10.26".
        return d == Math.rint(d) ? String.valueOf((long) d) : String.format("%.2f", d);
    }

    private static String decode(String s) {
        try {
            // Turns '+' into a space and %XX escapes into UTF-8 text.
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException e) {
            return s;
        }
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            // Lowercase hex, two digits per byte.
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] deflate(String s) {
        // zlib format with its header, the form inflate() reads back.
        Deflater d = new Deflater();
        d.setInput(s.getBytes(StandardCharsets.UTF_8));
        d.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) out.write(buf, 0, d.deflate(buf));
        d.end();
        return out.toByteArray();
    }

    private static String inflate(byte[] bytes) throws IOException {
        Inflater inf = new Inflater();
        inf.setInput(bytes);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Stops when the data ends or needs more input; data that is not zlib is read as plain
        // UTF-8 text instead.
        try {
            while (!inf.finished() && !inf.needsInput()) out.write(buf, 0, inf.inflate(buf));
        } catch (java.util.zip.DataFormatException e) {
            return new String(bytes, StandardCharsets.UTF_8);
        } finally {
            inf.end();
        }
        return out.toString("UTF-8");
    }
}
