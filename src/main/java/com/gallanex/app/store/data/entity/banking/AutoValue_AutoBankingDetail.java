/*
 * Converts an account detail value to and from JSON through the nested Gson adapter. The adapter
 * asks the supplied Gson for one delegate adapter per property when it is built. The write method
 * emits the properties under fixed wire keys. The read method collects them by key into local
 * variables and calls the package-private constructor once at the end. The wire keys differ from
 * the property names, so the names used in write and the cases in read must be changed together.
 */
package com.gallanex.app.store.data.entity.banking;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

import java.io.IOException;

@SuppressWarnings("all")
final class AutoValue_AutoBankingDetail extends $AutoValue_AutoBankingDetail {
    /**
     * Forwards all seven properties to the superclass constructor in the same order. The read
     * method below creates instances only through this constructor, so reordering these parameters
     * means reordering the arguments there too.
     */
    AutoValue_AutoBankingDetail(
            EntityEnums.BankingStatus bankingStatus,
            String displayedBankingStatus,
            String accountId,
            String mobileBinded,
            String emailBinded,
            String accountBalance,
            String accountWithdrawMax) {
        super(bankingStatus, displayedBankingStatus, accountId, mobileBinded, emailBinded, accountBalance, accountWithdrawMax);
    }

    /**
     * Holds no per-call state beyond these final delegates. The read method keeps every value it
     * parses in local variables.
     */
    public static final class GsonTypeAdapter extends TypeAdapter<AutoBankingDetail> {
        private final TypeAdapter<EntityEnums.BankingStatus> bankingStatusAdapter;
        private final TypeAdapter<String> displayedBankingStatusAdapter;
        private final TypeAdapter<String> accountIdAdapter;
        private final TypeAdapter<String> mobileBindedAdapter;
        private final TypeAdapter<String> emailBindedAdapter;
        private final TypeAdapter<String> accountBalanceAdapter;
        private final TypeAdapter<String> accountWithdrawMaxAdapter;

        public GsonTypeAdapter(Gson gson) {
            // The status uses whatever adapter this Gson instance holds for BankingStatus. With
            // Gson's built-in enum handling, an unrecognized constant reads as null rather than
            // throwing.
            this.bankingStatusAdapter = gson.getAdapter(EntityEnums.BankingStatus.class);
            this.displayedBankingStatusAdapter = gson.getAdapter(String.class);
            this.accountIdAdapter = gson.getAdapter(String.class);
            this.mobileBindedAdapter = gson.getAdapter(String.class);
            this.emailBindedAdapter = gson.getAdapter(String.class);
            this.accountBalanceAdapter = gson.getAdapter(String.class);
            this.accountWithdrawMaxAdapter = gson.getAdapter(String.class);
        }

        @Override
        public void write(JsonWriter jsonWriter, AutoBankingDetail object) throws IOException {
            // A null detail is written as a JSON null literal, which read turns back into null.
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            // bankingStatus goes out as accountStatus, displayedBankingStatus as message and
            // accountId as loanPlatformAccount. A null property is still handed to its delegate,
            // and the writer's serializeNulls setting decides whether the key appears with null or
            // is dropped.
            jsonWriter.name("accountStatus");
            bankingStatusAdapter.write(jsonWriter, object.bankingStatus());
            jsonWriter.name("message");
            displayedBankingStatusAdapter.write(jsonWriter, object.displayedBankingStatus());
            jsonWriter.name("loanPlatformAccount");
            accountIdAdapter.write(jsonWriter, object.accountId());
            jsonWriter.name("mobile");
            mobileBindedAdapter.write(jsonWriter, object.mobileBinded());
            jsonWriter.name("email");
            emailBindedAdapter.write(jsonWriter, object.emailBinded());
            // accountBalance and accountWithdrawMax are written as strings under transactionMoney
            // and withDrawsMoney. Numeric values therefore travel as JSON strings, not numbers.
            jsonWriter.name("transactionMoney");
            accountBalanceAdapter.write(jsonWriter, object.accountBalance());
            jsonWriter.name("withDrawsMoney");
            accountWithdrawMaxAdapter.write(jsonWriter, object.accountWithdrawMax());
            jsonWriter.endObject();
        }

        @Override
        public AutoBankingDetail read(JsonReader jsonReader) throws IOException {
            // nextNull consumes the null token so the enclosing reader moves past it. Returning
            // without it would leave the null to be read again.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            // Each property starts as null, so a key absent from the JSON leaves that property
            // null in the result.
            EntityEnums.BankingStatus bankingStatus = null;
            String displayedBankingStatus = null;
            String accountId = null;
            String mobileBinded = null;
            String emailBinded = null;
            String accountBalance = null;
            String accountWithdrawMax = null;
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                // Keys may arrive in any order. A repeated key overwrites the earlier value, so
                // {"mobile":"a","mobile":"b"} yields mobileBinded "b".
                switch (_name) {
                    case "accountStatus": {
                        bankingStatus = bankingStatusAdapter.read(jsonReader);
                        break;
                    }
                    case "message": {
                        displayedBankingStatus = displayedBankingStatusAdapter.read(jsonReader);
                        break;
                    }
                    case "loanPlatformAccount": {
                        accountId = accountIdAdapter.read(jsonReader);
                        break;
                    }
                    case "mobile": {
                        mobileBinded = mobileBindedAdapter.read(jsonReader);
                        break;
                    }
                    case "email": {
                        emailBinded = emailBindedAdapter.read(jsonReader);
                        break;
                    }
                    case "transactionMoney": {
                        accountBalance = accountBalanceAdapter.read(jsonReader);
                        break;
                    }
                    case "withDrawsMoney": {
                        accountWithdrawMax = accountWithdrawMaxAdapter.read(jsonReader);
                        break;
                    }
                    // Unknown keys are skipped along with their whole value, including nested
                    // objects or arrays. Without skipValue, the next nextName call would land on a
                    // value instead of a name and throw.
                    default: {
                        jsonReader.skipValue();
                    }
                }
            }
            jsonReader.endObject();
            // The instance is built only after endObject has consumed the closing brace, which
            // leaves the reader at the next token of the enclosing document.
            return new AutoValue_AutoBankingDetail(bankingStatus, displayedBankingStatus, accountId, mobileBinded, emailBinded, accountBalance, accountWithdrawMax);
        }
    }
}
