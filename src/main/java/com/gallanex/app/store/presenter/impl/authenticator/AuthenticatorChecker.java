/*
 * Validates the text of login, registration, phone-change, binding, password-recovery and
 * password-reset forms and reports the first failing field as a ValidationMessage. Each form
 * method builds one checker per field in a fixed order, stops at the first whose validate()
 * returns false, and asks that same checker for its message; it returns null when every field
 * passes. DefaultChecker reads its length limits, regex and messages from a FormCheckerPolicy
 * constant. EmptyChecker and MatcherChecker ignore the policy and test only for non-empty text or
 * for equality with a second string. Error texts are format templates filled with field labels
 * when the enum constants and checkers are built.
 */
package com.gallanex.app.store.presenter.impl.authenticator;

import android.content.Context;

import java.util.regex.Pattern;

public class AuthenticatorChecker {
    /**
     * Field labels substituted into the %1$s slot of the templates below; the filled strings are
     * what ValidationMessage.getMessage() returns.
     */
    private static final String FORM_USERNAME_PHONE = "手机号";
    private static final String FORM_PASSWORD = "密码";
    private static final String FORM_VERIFY_CODE = "验证码";
    private static final String FORM_ORIGINAL_PASSWORD = "原始密码";
    private static final String FORM_MATCH_PASSWORD = "确认密码";
    /**
     * Message templates: %1$s takes a field label and %2$s, where present, a second value such as
     * a minimum length; String.format fills them when the enum constants and checkers are created.
     */
    private static final String ERROR_EMPTY_TEMPLATE_EMPTY = "%1$s不能为空";
    private static final String ERROR_EMPTY_TEMPLATE2_TOO_SHORT = "%1$s太短";
    private static final String ERROR_EMPTY_TEMPLATE2_TOO_SHORT_V2 = "%1$s太短,至少%2$s位";
    private static final String ERROR_EMPTY_TEMPLATE_TOO_LONG = "%1$s太长";
    private static final String ERROR_EMPTY_TEMPLATE_NOT_MATCH_V1 = "%1$s不匹配";
    private static final String ERROR_EMPTY_TEMPLATE_NOT_MATCH_V2 = "%1$s 与 %2$s 不匹配";
    private static final String ERROR_EMPTY_TEMPLATE2_FORMAT_ERROR = "%1$s格式错误";

    /**
     * Eleven digits: a leading 1, a second digit from 2, 3, 5, 6, 7, 8 or 9, then nine more
     * digits; a second digit of 0, 1 or 4, any non-digit, or any other length fails.
     */
    private final static String PHONE_REG_EXP = "^[1]([2]|[3]|[5]|[6]|[7]|[8]|[9])[0-9]{9}$";
    private final static String PASSWORD_REG_EXP = "^[a-zA-Z]\\w{5,17}$";
    /**
     * Used only by LOGIN_EMAIL; the anchors require the whole text to be one address whose last
     * label after a dot has 2 to 4 letters, so a five-letter final label fails.
     */
    private final static String EMAIL_REG_EXP = "^\\b[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,4}\\b$";

    /**
     * Calls validate() polymorphically, so the EmptyChecker and MatcherChecker overrides apply;
     * only the boolean comes back, not the message.
     */
    public static boolean checkField(AuthenticatorChecker.DefaultChecker check) {
        return check.validate();
    }

    /**
     * Phone-only login check: null means the username passed; otherwise the LOGIN_USERNAME
     * message, e.g. the empty-field text for an empty string or the format-error text for a
     * ten-digit number.
     */
    public ValidationMessage checkLoginForm(Context context, String username) {
        AuthenticatorChecker.DefaultChecker usernameChecker = new AuthenticatorChecker.DefaultChecker(context, username, AuthenticatorChecker.FormCheckerPolicy.LOGIN_USERNAME);
        // 1. check phone number format
        boolean phoneNumberCheckResult = usernameChecker.validate();
        if (!phoneNumberCheckResult) {
            return usernameChecker.getCurrentValidationMessage();
        }
        return null;
    }

    /**
     * Username is checked before password, so with both wrong only the username message comes
     * back; LOGIN_PASSWORD has no pattern, so any non-empty password passes.
     */
    public ValidationMessage checkLoginForm(Context context, String username, String password) {
        AuthenticatorChecker.DefaultChecker usernameChecker = new AuthenticatorChecker.DefaultChecker(context, username, AuthenticatorChecker.FormCheckerPolicy.LOGIN_USERNAME);
        // 1. check phone number format
        boolean phoneNumberCheckResult = usernameChecker.validate();
        if (!phoneNumberCheckResult) {
            return usernameChecker.getCurrentValidationMessage();
        } else {
            AuthenticatorChecker.DefaultChecker passwordChecker = new AuthenticatorChecker.DefaultChecker(context, password, AuthenticatorChecker.FormCheckerPolicy.LOGIN_PASSWORD);
            // 2. check password
            boolean passwordCheckResult = passwordChecker.validate();
            if (!passwordCheckResult) {
                return passwordChecker.getCurrentValidationMessage();
            }
        }
        return null;
    }

    /**
     * Per-field rules: length bounds, an optional regex, and error messages given either as ready
     * strings or as Android string resource ids, where 0 means no resource.
     */
    public enum FormCheckerPolicy {
        /**
         * Arguments: min 1, no max, phone regex, no between-size message, empty-field text as the
         * min-size message, no max message, format-error text for a regex failure; an empty
         * username therefore reports the min-size text.
         */
        LOGIN_USERNAME(1, Integer.MAX_VALUE, PHONE_REG_EXP, null, String.format(ERROR_EMPTY_TEMPLATE_EMPTY, FORM_USERNAME_PHONE), null, String.format(ERROR_EMPTY_TEMPLATE2_FORMAT_ERROR, FORM_USERNAME_PHONE)),
        LOGIN_PASSWORD(1, Integer.MAX_VALUE, null, null, String.format(ERROR_EMPTY_TEMPLATE_EMPTY, FORM_PASSWORD), null, null),

        REGISTRATION_USERNAME(1, Integer.MAX_VALUE, PHONE_REG_EXP, null, String.format(ERROR_EMPTY_TEMPLATE_EMPTY, FORM_USERNAME_PHONE), null, String.format(ERROR_EMPTY_TEMPLATE2_FORMAT_ERROR, FORM_USERNAME_PHONE)),
        /**
         * A 7-character password fails validateMinSize and reports the too-short template filled
         * with the password label and 8; no pattern applies, so any 8 or more characters pass.
         */
        REGISTRATION_PASSWORD(8, Integer.MAX_VALUE, null, null, String.format(ERROR_EMPTY_TEMPLATE2_TOO_SHORT_V2, FORM_PASSWORD, 8), null, null),
        /**
         * Built without any messages, so a 5-character email fails the between-size check and the
         * returned ValidationMessage carries a null message.
         */
        LOGIN_EMAIL(6, 18, EMAIL_REG_EXP);

        private int minLen;
        private int maxLen;
        private String pattern;
        /**
         * Resource ids that getMessage resolves through Context.getString when the matching String
         * field is null; constructors that don't set them leave them at 0.
         */
        private int invalidMinSizeMessage;
        private int invalidMaxSizeMessage;
        private int invalidBetweenSizeMessage;
        private int invalidPatternMessage;

        /**
         * Ready-made messages; getMessage prefers these over the resource ids above.
         */
        private String invalidBetweenSizeMessageString;
        private String invalidMinSizeMessageString;
        private String invalidMaxSizeMessageString;
        private String invalidPatternMessageString;

        FormCheckerPolicy(int minLen, int maxLen, String pattern) {
            this.minLen = minLen;
            this.maxLen = maxLen;
            this.pattern = pattern;
        }

        FormCheckerPolicy(int minLen, int maxLen, String pattern, int invalidMinSizeMessage, int invalidMaxSizeMessage, int invalidPatternMessage) {
            this.minLen = minLen;
            this.maxLen = maxLen;
            this.pattern = pattern;
            this.invalidMinSizeMessage = invalidMinSizeMessage;
            this.invalidMaxSizeMessage = invalidMaxSizeMessage;
            this.invalidPatternMessage = invalidPatternMessage;
        }

        FormCheckerPolicy(int minLen, int maxLen, String pattern, int invalidPatternMessage, int invalidBetweenSizeMessage) {
            this.minLen = minLen;
            this.maxLen = maxLen;
            this.pattern = pattern;
            this.invalidPatternMessage = invalidPatternMessage;
            this.invalidBetweenSizeMessage = invalidBetweenSizeMessage;
        }

        FormCheckerPolicy(int minLen, int maxLen, String pattern, String invalidBetweenSizeMessage, String minSizeMessage, String maxSizeMessage, String patternMessage) {
            this.minLen = minLen;
            this.maxLen = maxLen;
            this.pattern = pattern;
            this.invalidBetweenSizeMessageString = invalidBetweenSizeMessage;
            this.invalidMinSizeMessageString = minSizeMessage;
            this.invalidMaxSizeMessageString = maxSizeMessage;
            this.invalidPatternMessageString = patternMessage;
        }

        public int getMinLen() {
            return maxLen < 0 ? 0 : minLen;
        }

        /**
         * A maxLen of 0 or below means no upper bound and is reported as Integer.MAX_VALUE, which
         * getCurrentValidationMessage treats as unbounded.
         */
        public int getMaxLen() {
            return maxLen <= 0 ? Integer.MAX_VALUE : maxLen;
        }

        public String getPattern() {
            return pattern;
        }

        public int getInvalidMinSizeMessage() {
            return invalidMinSizeMessage;
        }

        public int getInvalidMaxSizeMessage() {
            return invalidMaxSizeMessage;
        }

        public int getInvalidBetweenSizeMessage() {
            return invalidBetweenSizeMessage;
        }

        public int getInvalidPatternMessage() {
            return invalidPatternMessage;
        }

        public String getInvalidBetweenSizeMessageString() {
            return invalidBetweenSizeMessageString;
        }

        public String getInvalidMinSizeMessageString() {
            return invalidMinSizeMessageString;
        }

        public String getInvalidMaxSizeMessageString() {
            return invalidMaxSizeMessageString;
        }

        public String getInvalidPatternMessageString() {
            return invalidPatternMessageString;
        }
    }
    /**
     * Checks one string against a FormCheckerPolicy: validate() gives pass or fail and
     * getCurrentValidationMessage() re-runs the same tests to name the one that failed. The text
     * must be non-null, since every size test calls text.length().
     */
    public static class DefaultChecker {
        private Context context;
        private String text;
        private AuthenticatorChecker.FormCheckerPolicy policy;
        private Pattern validatePattern;

        /**
         * The regex is compiled once here; a null policy, as EmptyChecker and MatcherChecker pass,
         * or a policy without a pattern leaves validatePattern null, which validatePattern()
         * counts as a pass.
         */
        public DefaultChecker(Context context, String text, AuthenticatorChecker.FormCheckerPolicy policy) {
            this.text = text;
            this.policy = policy;
            this.context = context;

            if (policy != null && policy.getPattern() != null) {
                this.validatePattern = Pattern.compile(policy.getPattern());
            }
        }

        boolean validateMinSize() {
            return policy.getMinLen() <= this.text.length();
        }

        boolean validateMaxSize() {
            return this.text.length() <= policy.getMaxLen();
        }

        /**
         * matches() requires the whole text to fit the regex, not just a substring of it.
         */
        boolean validatePattern() {
            return validatePattern == null ? true : validatePattern.matcher(this.text).matches();
        }

        private boolean validateSize() {
            return validateMinSize() && validateMaxSize();
        }

        /**
         * Picks the message for a failed test: the policy's String if present, else the resource
         * id resolved through the Context, else null when neither is set.
         */
        private String getMessage(String checkerMsg, int checkerMsgRes) {
            if (checkerMsg != null) {
                return checkerMsg;
            }

            if (checkerMsgRes != 0) {
                return context.getString(checkerMsgRes);
            }
            return null;
        }

        /**
         * Size is tested before the pattern; && short-circuits, so the regex runs only on text of
         * allowed length.
         */
        public boolean validate() {
            return validateSize() && validatePattern();
        }

        /**
         * Tests run in the order between-size, min-size, max-size, pattern, and the first failure
         * decides the message; text passing all of them gives status true with a null message.
         */
        public ValidationMessage getCurrentValidationMessage() {
            // Applies only to policies with both a positive minimum and a finite maximum, such as
            // LOGIN_EMAIL's 6 to 18; a 20-character email returns here and never reaches the min
            // or max branches.
            if (policy.getMinLen() > 0 && policy.getMaxLen() < Integer.MAX_VALUE && !validateSize()) {
                return new ValidationMessage(false, getMessage(policy.getInvalidBetweenSizeMessageString(), policy.getInvalidBetweenSizeMessage()));
            }

            // With no finite maximum, as in REGISTRATION_PASSWORD's minimum of 8, a short text is
            // reported here.
            if (policy.getMinLen() > 0 && !validateMinSize()) {
                return new ValidationMessage(false, getMessage(policy.getInvalidMinSizeMessageString(), policy.getInvalidMinSizeMessage()));
            }

            if (policy.getMaxLen() < Integer.MAX_VALUE && !validateMaxSize()) {
                return new ValidationMessage(false, getMessage(policy.getInvalidMaxSizeMessageString(), policy.getInvalidMaxSizeMessage()));
            }

            // Reached only once every size limit holds.
            if (!validatePattern()) {
                return new ValidationMessage(false, getMessage(policy.getInvalidPatternMessageString(), policy.getInvalidPatternMessage()));
            }
            return new ValidationMessage(true, null);
        }
    }

    /**
     * Outcome of a check: status false with the message to show, or status true with a null
     * message.
     */
    public static class ValidationMessage {
        private boolean status;
        private String message;

        public String getMessage() {
            return message;
        }

        public boolean getStatus() {
            return status;
        }

        public ValidationMessage(boolean status, String message) {
            this.status = status;
            this.message = message;
        }
    }

    /**
     * Order is phone number, verification code, then password of at least 8 characters; the first
     * failure wins, and null means all three passed.
     */
    public ValidationMessage checkRegistrationForm(Context context, String username, String password, String verifyCode) {
        DefaultChecker usernameChecker = new DefaultChecker(context, username, FormCheckerPolicy.REGISTRATION_USERNAME);
        // 1. check phone number format
        boolean phoneNumberCheckResult = usernameChecker.validate();
        if (!phoneNumberCheckResult) {
            return usernameChecker.getCurrentValidationMessage();
        }

        // 2. check verification code
        EmptyChecker verificationCodeChecker = new EmptyChecker(context, verifyCode, String.format(ERROR_EMPTY_TEMPLATE_EMPTY, FORM_VERIFY_CODE));
        // EmptyChecker.validate() is true for any non-null, non-empty code; its length and
        // characters aren't checked.
        boolean verificationCodeCheckResult = verificationCodeChecker.validate();
        if (!verificationCodeCheckResult) {
            return verificationCodeChecker.getCurrentValidationMessage();
        }

        // 3. check password
        DefaultChecker passwordChecker = new DefaultChecker(context, password, FormCheckerPolicy.REGISTRATION_PASSWORD);
        boolean passwordChecking = passwordChecker.validate();
        if (!passwordChecking) {
            return passwordChecker.getCurrentValidationMessage();
        }

        return null;
    }

    /**
     * Requires only that the code is non-null and non-empty; null means it passed.
     */
    public ValidationMessage checkUserVerificationForm(Context context, String verifyCode) {
        // check verification code
        EmptyChecker verificationCodeChecker = new EmptyChecker(context, verifyCode, String.format(ERROR_EMPTY_TEMPLATE_EMPTY, FORM_VERIFY_CODE));
        boolean verificationCodeCheckResult = verificationCodeChecker.validate();
        if (!verificationCodeCheckResult) {
            return verificationCodeChecker.getCurrentValidationMessage();
        }

        return null;
    }


    /**
     * Same fields as registration, but the password is checked before the code, so with both
     * invalid the password message is returned.
     */
    public ValidationMessage checkPhoneUpdateForm(Context context, String username, String password, String verifyCode) {
        DefaultChecker usernameChecker = new DefaultChecker(context, username, FormCheckerPolicy.REGISTRATION_USERNAME);
        // 1. check phone number format
        boolean phoneNumberCheckResult = usernameChecker.validate();
        if (!phoneNumberCheckResult) {
            return usernameChecker.getCurrentValidationMessage();
        }

        // 2. check password
        DefaultChecker passwordChecker = new DefaultChecker(context, password, FormCheckerPolicy.REGISTRATION_PASSWORD);
        boolean passwordChecking = passwordChecker.validate();
        if (!passwordChecking) {
            return passwordChecker.getCurrentValidationMessage();
        }

        // 3. check verification code
        EmptyChecker verificationCodeChecker = new EmptyChecker(context, verifyCode, String.format(ERROR_EMPTY_TEMPLATE_EMPTY, FORM_VERIFY_CODE));
        boolean verificationCodeCheckResult = verificationCodeChecker.validate();
        if (!verificationCodeCheckResult) {
            return verificationCodeChecker.getCurrentValidationMessage();
        }

        return null;
    }

    /**
     * Phone number, then verification code; there is no password field.
     */
    public ValidationMessage checkBindUserForm(Context context, String username, String verifyCode) {
        DefaultChecker usernameChecker = new DefaultChecker(context, username, FormCheckerPolicy.REGISTRATION_USERNAME);
        // 1. check phone number format
        boolean phoneNumberCheckResult = usernameChecker.validate();
        if (!phoneNumberCheckResult) {
            return usernameChecker.getCurrentValidationMessage();
        }

        // 2. check verification code
        EmptyChecker verificationCodeChecker = new EmptyChecker(context, verifyCode, String.format(ERROR_EMPTY_TEMPLATE_EMPTY, FORM_VERIFY_CODE));
        boolean verificationCodeCheckResult = verificationCodeChecker.validate();
        if (!verificationCodeCheckResult) {
            return verificationCodeChecker.getCurrentValidationMessage();
        }

        return null;
    }

    /**
     * Same fields, order and rules as checkRegistrationForm.
     */
    public ValidationMessage checkForgotPasswordForm(Context context, String username, String password, String verifyCode) {
        DefaultChecker usernameChecker = new DefaultChecker(context, username, FormCheckerPolicy.REGISTRATION_USERNAME);
        // 1. check phone number format
        boolean phoneNumberCheckResult = usernameChecker.validate();
        if (!phoneNumberCheckResult) {
            return usernameChecker.getCurrentValidationMessage();
        }

        // 2. check verification code
        EmptyChecker verificationCodeChecker = new EmptyChecker(context, verifyCode, String.format(ERROR_EMPTY_TEMPLATE_EMPTY, FORM_VERIFY_CODE));
        boolean verificationCodeCheckResult = verificationCodeChecker.validate();
        if (!verificationCodeCheckResult) {
            return verificationCodeChecker.getCurrentValidationMessage();
        }

        // 3. check password
        DefaultChecker passwordChecker = new DefaultChecker(context, password, FormCheckerPolicy.REGISTRATION_PASSWORD);
        boolean passwordChecking = passwordChecker.validate();
        if (!passwordChecking) {
            return passwordChecker.getCurrentValidationMessage();
        }
        return null;
    }

    /**
     * The old password only has to be non-empty, the new one must meet REGISTRATION_PASSWORD's
     * 8-character minimum, and the confirmation must equal the new password exactly.
     */
    public ValidationMessage checkPasswordResetForm(Context context, String original, String password, String matchPass) {
        // 1. check original password
        EmptyChecker originalPasswordChecker = new EmptyChecker(context, original, String.format(ERROR_EMPTY_TEMPLATE_EMPTY, FORM_ORIGINAL_PASSWORD));
        boolean originalPasswordCheckResult = originalPasswordChecker.validate();
        if (!originalPasswordCheckResult) {
            return originalPasswordChecker.getCurrentValidationMessage();
        }

        // 2. check new password
        DefaultChecker passwordChecker = new DefaultChecker(context, password, FormCheckerPolicy.REGISTRATION_PASSWORD);
        boolean passwordCheckResult = passwordChecker.validate();
        if (!passwordCheckResult) {
            return passwordChecker.getCurrentValidationMessage();
        }

        // 3. check matched password
        MatcherChecker matchPasswordChecker = new MatcherChecker(context, matchPass, password, String.format(ERROR_EMPTY_TEMPLATE_NOT_MATCH_V1, FORM_MATCH_PASSWORD));
        boolean matchPasswordCheckResult = matchPasswordChecker.validate();
        if (!matchPasswordCheckResult) {
            return matchPasswordChecker.getCurrentValidationMessage();
        }
        return null;
    }

    /**
     * Non-static inner class, so it can only be created from an AuthenticatorChecker instance, as
     * the form methods do; it overrides both public methods, so the null policy passed to super is
     * never read.
     */
    class MatcherChecker extends DefaultChecker {
        /**
         * Shadows DefaultChecker.text; the overrides below read this copy.
         */
        private String text;
        private String target;
        private String errorMsg;
        public MatcherChecker(Context context, String text, String target, String errorMsg) {
            super(context, text, null);
            this.target = target;
            this.text = text;
            this.errorMsg = errorMsg;
        }

        @Override
        public boolean validate() {
            // Exact, case-sensitive String.equals: "Abc12345" against "abc12345" fails.
            return this.text.equals(target);
        }

        @Override
        public ValidationMessage getCurrentValidationMessage() {
            if (!this.text.equals(target)) {
                return new ValidationMessage(false, errorMsg);
            }
            return new ValidationMessage(true, null);
        }
    }

    /**
     * Presence check only; like MatcherChecker it is an inner class built with a null policy that
     * overrides both public methods.
     */
    class EmptyChecker extends DefaultChecker {
        private String text;
        private String errorMsg;
        public EmptyChecker(Context context, String text, String errorMsg) {
            super(context, text, null);
            this.text = text;
            this.errorMsg = errorMsg;
        }

        @Override
        public boolean validate() {
            // Null or empty fails; a string of spaces passes, since the text is not trimmed.
            return (text != null && !text.equals("")) ;
        }

        @Override
        public ValidationMessage getCurrentValidationMessage() {
            if (!validate()) {
                return new ValidationMessage(false, errorMsg);
            }
            return new ValidationMessage(true, null);
        }
    }
}
