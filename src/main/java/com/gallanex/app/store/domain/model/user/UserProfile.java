/*
 * Models a store user, either registered or a tourist: identity and contact data, verification
 * flags, an owning company, and the buy or sell exchange role the user currently acts in. Tourists
 * are built only through createForTourist, which gives them the sentinel id and both roles. Other
 * users get their roles through setters. The "Safely" getters fill gaps with BUYER so callers
 * always get a usable role. getSwitchExchangeRolesSafely combines the current role, the available
 * roles and isExchangeRolesValidForNonTourist to find the role a user may switch to. Nested types
 * hold the position, role, direction and status enums, plus pricing-period and portfolio value
 * holders.
 */
package com.gallanex.app.store.domain.model.user;

import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.company.ProfileCompany;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserProfile extends UserModel{

	/**
	 * Sentinel id that every tourist profile carries. equals and hashCode key on the id plus the
	 * tourist and experience flags, so any two tourists with the same experience flag compare
	 * equal.
	 */
	public static final String INVALID_USER_ID = "INVALID_USER_ID";
	/**
	 * Backs isBuyerPro and setBuyerPro, and is one of the fields isInformationEqual compares.
	 */
	private boolean isAsBuyer;
	public boolean isBuyerPro() {
		return isAsBuyer;
	}

	public void setBuyerPro(boolean isBuyerPro) {
		this.isAsBuyer = isBuyerPro;
	}

	public static UserExchangeRole getDefaultRole(){
		return UserExchangeRole.BUYER;
	}

	public static UserProfile createForTourist(){
		return createForTourist(getDefaultRole());
	}

	/**
	 * Starts from the private tourist constructor, which already sets the sentinel id and a BUYER
	 * tourist role. It then overwrites both the tourist role and the current role with the
	 * argument, grants BUYER and SELLER, turns pricing off and sets the direction to BOTH. The id
	 * is set again and the raw id cleared. A null argument leaves both roles null, which the
	 * Safely getters map to BUYER.
	 */
	public static UserProfile createForTourist(UserExchangeRole defaultTouristExchangeRole){
		UserProfile userProfile = new UserProfile(true);
		userProfile.touristRole = defaultTouristExchangeRole;
		userProfile.currentExchangeRole = defaultTouristExchangeRole;
		userProfile.pricingEnable = false;
		userProfile.businessDirection = CompanyOrUserBusinessDirection.BOTH;
		userProfile.availableExchangeRoles = new UserExchangeRole[]{UserExchangeRole.BUYER,UserExchangeRole.SELLER};

		userProfile.setId(INVALID_USER_ID);
		userProfile.setRawId(null);
		userProfile.setUserPosition(UserPosition.STAFF);
		return userProfile;
	}
	@Override
	public boolean isUserAudited() {
		// A user counts as audited only when the parent check passes and a company is attached, so
		// a profile whose company was never set reports false.
		return super.isUserAudited() && company != null;
	}

	/**
	 * Weight falls as rank rises: SUPER_ADMIN is 0, ADMIN is 1 and STAFF is 2.
	 * getDefaultUserPricingPeriod gives SUPER_ADMIN the permanent period.
	 */
	public enum UserPosition implements CommonEnums.NamedEnum{
		STAFF(2,"业务经理"),
		ADMIN(1,"管理员"),
		SUPER_ADMIN(0,"超级管理员") ;
		public final int weight;

		public String name;

		@Override
		public String getName() {
			return name;
		}

		UserPosition(int weight,String name) {
			this.name = name;
			this.weight = weight;
		}

		/**
		 * Leaves name null, so getName returns null for any constant built through this
		 * constructor.
		 */
		UserPosition(int weight) {
			this.weight = weight;
		}
	}

	/**
	 * Each role has its own bit, so a set of roles packs into one int. For example,
	 * mergeRoles(BUYER, SELLER) gives 0x01 | 0x02 = 3.
	 */
	public enum UserExchangeRole implements Serializable{
		BUYER("买家",0x01),
		SELLER("卖家",0x02);

		public final int bit ;
		public String role;

		/**
		 * SELLER maps to BUYER, and every other role (today only BUYER) maps to SELLER, so the
		 * result is never null.
		 */
		public UserExchangeRole getSwitchTarget(){
			UserExchangeRole ret;
			switch (this){
				case SELLER:
					ret = BUYER;
					break;
				default:
					ret = SELLER;
			}
			return ret;
		}

		public String getExchangedName(){
			return role;
		}

		UserExchangeRole(String role, int bit) {
			this.role = role ;
			this.bit = bit;
		}

		public int bitSet(){
			return bit;
		}

		/**
		 * Both arguments must be non-null. Passing the same role twice yields just that role's
		 * bit.
		 */
		public static int mergeRoles(UserExchangeRole role1,UserExchangeRole role2){
			return role1.bitSet() | role2.bitSet();
		}

		/**
		 * Linear scan that stops at the first match. A null array or no match returns false, and
		 * duplicates in the array make no difference.
		 */
		public static boolean hasRole(UserExchangeRole[] roles,UserExchangeRole role){
			boolean ret = false;
			if (roles != null) {
				for (UserExchangeRole r : roles){
					ret = r == role;
					if (ret)
						break;
				}
			}
			return ret;
		}
		/**
		 * Tests one role's bit in a packed mask: with mask 3 both BUYER and SELLER are found, with
		 * mask 1 only BUYER. A null role makes the enum switch throw.
		 */
		public static boolean hasRole(int availableExchangeRole,UserExchangeRole role){
			boolean ret = false;
			switch (role){
				case BUYER:
					ret = (availableExchangeRole & BUYER.bitSet()) != 0;
					break;
				case SELLER:
					ret = (availableExchangeRole & SELLER.bitSet()) != 0;
					break;
			}
			return ret;
		}
	}

	public enum CompanyOrUserBusinessDirection implements Serializable, CommonEnums.NamedEnum{
		BUY("采购"),SELL("销售"),BOTH("采购与销售");
		String role;

		CompanyOrUserBusinessDirection(String role) {
			this.role = role;
		}

		@Override
		public String getName() {
			return role;
		}

		/**
		 * 判断当前方向类型是否与指定ExchangeDirection所表示方向一致
		 */
		public boolean isMatch(CommonEnums.ExchangeDirection exchangeDirection){
			boolean ret ;
			if (exchangeDirection == CommonEnums.ExchangeDirection.SELL){
				ret = this ==SELL || this == BOTH;
			}else if (exchangeDirection == CommonEnums.ExchangeDirection.BUY){
				 ret = this == BUY || this == BOTH;
			}else {
				ret = false;
			}
			return ret;
		}
	}

	public enum UserStatus{
		/**
		 * 审核通过
		 */
		AUDITED(0),
		/**
		 * 审核中
		 */
		AUDITING(1),
		/**
		 * 未提交审核
		 */
		NOT_AUDIT(3),
		/**
		 * 审核未通过
		 */
		AUDIT_DENIED(4);

		private int weight;
		UserStatus(int weight) {
			this.weight = weight;
		}
	}

    private boolean pricingEnable;
    private CompanyOrUserBusinessDirection businessDirection;
    private String currentExchangeRoleDesc;  //用户角色
    /**
     * Role a non-tourist currently acts as. It may be null until set, in which case
     * getCurrentNonTouristRoleSafely falls back to BUYER.
     */
    private UserExchangeRole currentExchangeRole;
    private String availableExchangeRoleDesc;
    /**
     * Roles a non-tourist may switch between. When null, getAvailableExchangeRolesSafely and
     * isExchangeRolesValidForNonTourist treat it as BUYER only; both ignore this field for
     * tourists.
     */
    private UserExchangeRole[] availableExchangeRoles;

	private String nickName;
	private String tel;
	private String email;
	private String fax;
	private String idCard;
	private boolean emailVerified;
	private boolean nameVerified;
	private String token;
	private ProfileCompany company;
	private String avatar;

	private boolean isExperienceUser;
	private boolean isStaff;
	private boolean isAdmin;
	private boolean isTourist = false;
	/**
	 * Role a tourist currently acts as. The tourist branches of the switch logic read this field
	 * rather than currentExchangeRole.
	 */
	private UserExchangeRole touristRole;

	public UserRolePortfolioModel getBuyerPortfolio() {
		return buyerPortfolio;
	}

	public void setBuyerPortfolio(UserRolePortfolioModel buyerPortfolio) {
		this.buyerPortfolio = buyerPortfolio;
	}

	public UserRolePortfolioModel getSellerPortfolio() {
		return sellerPortfolio;
	}

	public void setSellerPortfolio(UserRolePortfolioModel sellerPortfolio) {
		this.sellerPortfolio = sellerPortfolio;
	}

	public UserPortfolioModel getUserPortfolioModel() {
		return userPortfolioModel;
	}

	public void setUserPortfolioModel(UserPortfolioModel userPortfolioModel) {
		this.userPortfolioModel = userPortfolioModel;
	}

	private UserRolePortfolioModel buyerPortfolio;
	private UserRolePortfolioModel sellerPortfolio;
	private UserPortfolioModel userPortfolioModel;

	/**
	 * Passes id, username, display name, mobile and status to the parent, with null for the other
	 * two parent slots. The display name is also copied into nickName, and headImg becomes the
	 * avatar. Roles, direction and pricing stay unset, so the Safely getters supply BUYER defaults
	 * until the setters run.
	 */
	public UserProfile(String id, String username, String displayName, String tel, String mobile, String headImg,
					   String email, String fax, String idCard, boolean emailVerified, boolean nameVerified, String token,
					   UserStatus userStatus, boolean experienceUser, boolean isStaff, boolean isAdmin, ProfileCompany company) {
		super(id,null,username,displayName,mobile,null,userStatus);
		this.nickName = displayName;
		this.tel = tel;
		this.email = email;
		this.fax = fax;
		this.idCard = idCard;
		this.emailVerified = emailVerified;
		this.nameVerified = nameVerified;
		this.token = token;
		this.company = company;
		this.avatar = headImg;
		this.isExperienceUser = experienceUser;
		this.isStaff = isStaff;
		this.isAdmin = isAdmin;
	}

	/**
	 * The parent receives the sentinel id, and the tourist role starts as BUYER. createForTourist
	 * then overrides the role.
	 */
	private UserProfile(boolean tourist) {
		super(INVALID_USER_ID);
		this.isTourist = tourist;
		this.touristRole = getDefaultRole();
	}

	public boolean isPricingEnable() {
		return pricingEnable;
	}

	public void setPricingEnable(boolean pricingEnable) {
		this.pricingEnable = pricingEnable;
	}

	public CompanyOrUserBusinessDirection getBusinessDirection() {
		return businessDirection;
	}

	public void setBusinessDirection(CompanyOrUserBusinessDirection businessDirection) {
		this.businessDirection = businessDirection;
	}

	public UserExchangeRole getCurrentTouristRole() {
		return touristRole;
	}

	public UserExchangeRole getCurrentTouristRoleSafely(){
		return touristRole != null ? touristRole : getDefaultRole();
	}

	public void setCurrentTouristRole(UserExchangeRole touristRole) {
		this.touristRole = touristRole;
	}

	public String getCurrentNonTouristRoleDesc() {
		return currentExchangeRoleDesc;
	}

	public void setCurrentNonTouristRoleDesc(String currentExchangeRoleDesc) {
		this.currentExchangeRoleDesc = currentExchangeRoleDesc;
	}

	public String getAvailableExchangeRoleDesc() {
		return availableExchangeRoleDesc;
	}

	public void setAvailableExchangeRoleDesc(String availableExchangeRoleDesc) {
		this.availableExchangeRoleDesc = availableExchangeRoleDesc;
	}

	public UserExchangeRole getCurrentNonTouristRole() {
		return currentExchangeRole;
	}

	public void setCurrentNonTouristRole(UserExchangeRole currentExchangeRole) {
		this.currentExchangeRole = currentExchangeRole;
	}

	public UserExchangeRole[] getNonTouristAvailableRoles() {
		return availableExchangeRoles;
	}

	public void setNonTouristAvailableRoles(UserExchangeRole[] availableExchangeRoles) {
		this.availableExchangeRoles = availableExchangeRoles;
	}

	public UserExchangeRole getCurrentNonTouristRoleSafely(){
		UserExchangeRole ret = getCurrentNonTouristRole();
		if (ret == null){
			ret = getDefaultRole();
		}
		return ret;
	}

	/**
	 * Tourists always get a fresh BUYER and SELLER array, whatever is stored. Non-tourists get the
	 * stored array itself, not a copy, so writing into it changes the profile. When nothing is
	 * stored, a new one-element array holding BUYER is returned.
	 */
	public UserExchangeRole[] getAvailableExchangeRolesSafely(){
		UserExchangeRole[] ret;
		if (isTourist()){
			ret = new UserExchangeRole[]{UserExchangeRole.BUYER,UserExchangeRole.SELLER};
		}else {
			ret = getNonTouristAvailableRoles();
			if (ret == null){
				ret = new UserExchangeRole[]{
						getDefaultRole(),
				};
			}
		}
		return ret;
	}

	/**
	 * Returns the role the user may switch to, or null. Tourists always get the opposite of their
	 * tourist role. For non-tourists, the current role (BUYER if unset) must pass
	 * isExchangeRolesValidForNonTourist, and its opposite must appear among the available roles.
	 * Example: with available {BUYER, SELLER} and current SELLER, the result is BUYER. With
	 * available {BUYER} or unset and current unset, the current role is BUYER, its target SELLER
	 * is absent, and the result is null.
	 */
	public UserExchangeRole getSwitchExchangeRolesSafely(){
		UserExchangeRole ret = null;
		if (isTourist()){
			UserExchangeRole switchExchangeRole = getCurrentTouristRoleSafely();
			ret = switchExchangeRole.getSwitchTarget();
		}else {
			UserExchangeRole[] exchangeRoles = getAvailableExchangeRolesSafely();
			UserExchangeRole exchangeRole = getCurrentNonTouristRoleSafely();
			if (isExchangeRolesValidForNonTourist(exchangeRole)){
				ret = exchangeRole.getSwitchTarget();
				UserExchangeRole found = null;
				for (UserExchangeRole e : exchangeRoles){
					if (e == ret){
						found = ret;
						break;
					}
				}
				// getSwitchTarget never returns null, so this resolves to found: the target if it
				// is among the available roles, otherwise null.
				ret = ret == null ? null : found;
			}
		}

		return ret;
	}

	/**
	 * Always false for tourists. With stored roles, the result is true only if the role appears
	 * among them; with none stored, only BUYER is valid. A null argument gives false unless the
	 * stored array holds a null.
	 */
	public boolean isExchangeRolesValidForNonTourist(UserExchangeRole exchangeRole){
		boolean ret = false;
		if (!isTourist){
			if (availableExchangeRoles != null){
				UserExchangeRole[] exchangeRoles = getAvailableExchangeRolesSafely();
				for (UserExchangeRole exchangeRole1 : exchangeRoles){
					ret = exchangeRole == exchangeRole1;
					if (ret)
						break;
				}
			}else {
				ret = exchangeRole == getDefaultRole();
			}
		}
		return ret;
	}

	public String getId() {
		return super.getId();
	}

	public void setId(String id) {
		super.setId(id);
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public boolean isEmailVerified() {
		return emailVerified;
	}

	public void setEmailVerified(boolean emailVerified) {
		this.emailVerified = emailVerified;
	}

	public boolean isNameVerified() {
		return nameVerified;
	}

	public void setNameVerified(boolean nameVerified) {
		this.nameVerified = nameVerified;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public ProfileCompany getCompany() {
		return company;
	}

	public void setCompany(ProfileCompany company) {
		this.company = company;
	}

	public UserStatus getUserStatus() {
		return super.getUserStatus();
	}

	public void setUserStatus(UserStatus userStatus) {
		super.setUserStatus(userStatus);
	}

	public boolean isExperienceUser() {
		return isExperienceUser;
	}

	public void setExperienceUser(boolean experienceUser) {
		isExperienceUser = experienceUser;
	}

	public boolean isStaff() {
		return isStaff;
	}

	public void setStaff(boolean staff) {
		isStaff = staff;
	}

	public boolean isAdmin() {
		return isAdmin;
	}

	public void setAdmin(boolean admin) {
		isAdmin = admin;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

    /**
     * Per-role activity figures, kept as strings. buyerPortfolio and sellerPortfolio each hold one
     * instance.
     */
    public static class UserRolePortfolioModel{
        public String volumeToday;
        public String volumeMonth;
        public String volumeGrowthMonth;
        public String orderQuantityToday;
        public String orderQuantityMonth;
        public String orderQuantityGrowthMonth;
    }

    /**
     * Buy and sell totals for the whole user, kept as strings and held in userPortfolioModel.
     */
    public static class UserPortfolioModel {
        public String buyVolume ;
        public String buyAmount ;
        public String sellVolume;
        public String sellAmount;
    }

	public void setTourist(boolean tourist) {
		isTourist = tourist;
	}

	public boolean isTourist() {
		return isTourist;
	}


	/**
	 * Starts with equals, so a null argument returns false before any field is read, and profiles
	 * with different ids never match. It then compares the verification, staff, admin and buyer
	 * flags and the position. It also compares, null-safely, the display name, tel, mobile, email,
	 * fax, id card, avatar, nickname and company. Token, roles, pricing, direction and portfolios
	 * are not compared.
	 */
	public boolean isInformationEqual(UserProfile profile) {
		return equals(profile) &&
				emailVerified == profile.emailVerified &&
				nameVerified == profile.nameVerified &&
				isStaff== profile.isStaff &&
				isAdmin== profile.isAdmin &&
				(getDisplayName() != null ? getDisplayName().equals(profile.getDisplayName()) : profile.getDisplayName() == null) &&
				(tel != null ? tel.equals(profile.tel) : profile.tel == null) &&
				(getMobilePhone() != null ? getMobilePhone().equals(profile.getMobilePhone()) : profile.getMobilePhone() == null) &&
				(email != null ? email.equals(profile.email) : profile.email == null) &&
				(fax != null ? fax.equals(profile.fax) : profile.fax == null) &&
				(idCard != null ? idCard.equals(profile.idCard) : profile.idCard == null) &&
				(avatar != null ? avatar.equals(profile.avatar) : profile.avatar == null) &&
				(nickName != null ? nickName.equals(profile.nickName) : profile.nickName == null) &&
				(company != null ? company.equals(profile.company) : profile.company == null) &&
				isAsBuyer == profile.isAsBuyer &&
				this.getUserPosition() == profile.getUserPosition();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		UserProfile that = (UserProfile) o;

		return isExperienceUser == that.isExperienceUser &&
				isTourist == that.isTourist && this.getId().equals(that.getId());
	}

	@Override
	public int hashCode() {
		// Uses the same three fields as equals, so equal profiles hash alike. Like equals, it
		// requires a non-null id.
		int result = this.getId().hashCode();
		result = 31 * result + (isExperienceUser ? 1 : 0);
		result = 31 * result + (isTourist ? 1 : 0);
		return result;
	}

	@Override
	public String toString() {
		return "UserProfile{" +
				"currentExchangeRole='" + currentExchangeRole + '\'' +
				", touristRole='" + touristRole + '\'' +
				", email='" + email + '\'' +
			", id='" + getId() + '\'' +
				", name='" + getDisplayName() + '\'' +
				", company=" + company +
				'}';
	}

	/**
	 * Pricing-period value whose identity is the int id: codes 1 to 8 step from one week to two
	 * years, and 9999 means permanent. equals and hashCode use only the id, so two instances with
	 * different names but the same id are equal.
	 */
	public static class UserValidPeriod implements CommonEnums.NamedEnum, Serializable {
		public static final int ONE_WEEK = 1;
		public static final int TWO_WEEK = 2;
		public static final int ONE_MONTH = 3;
		public static final int TWO_MONTH = 4;
		public static final int THREE_MONTH = 5;
		public static final int SIX_MONTH = 6;
		public static final int ONE_YEAR = 7;
		public static final int TWO_YEAR = 8;
		public static final int FOREVER = 9999;

		public int id;
		public String name;
		/**
		 * Looks up the label for the id; an id outside the nine codes leaves name null.
		 */
		public UserValidPeriod(int id) {
			this.id = id;
			this.name = getUserPricingPeriodName(id);
		}

		public UserValidPeriod(int id, String name) {
			this.id = id;
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public boolean isPermanentValid(){
			return this.id == FOREVER;
		}

		public int getType() {
			return id;
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) return true;
			if (!(object instanceof UserValidPeriod)) return false;

			UserValidPeriod that = (UserValidPeriod) object;

			return id == that.id;
		}

		@Override
		public int hashCode() {
			return id;
		}

		/**
		 * Builds one entry per code in ascending order, nine in all, each labelled by
		 * getUserPricingPeriodName.
		 */
		public static List<UserValidPeriod> buildUserPricingPeriodList(){
			int[] ids = {ONE_WEEK,TWO_WEEK,ONE_MONTH,TWO_MONTH,THREE_MONTH,SIX_MONTH,ONE_YEAR,TWO_YEAR,FOREVER};
			List<UserValidPeriod> ret = new ArrayList<>(ids.length);
			for (int i = 0; i < ids.length; i++) {
				ret.add(new UserValidPeriod(ids[i],getUserPricingPeriodName(ids[i])));
			}
			return ret;
		}

		/**
		 * SUPER_ADMIN gets FOREVER; every other position, and null, gets THREE_MONTH.
		 */
		public static int getDefaultUserPricingPeriod(UserPosition userPosition) {
			int ret;
			if (userPosition == UserPosition.SUPER_ADMIN){
				ret = FOREVER;
			}else {
				ret = THREE_MONTH;
			}
			return ret;
		}

		/**
		 * True only for the nine codes; for example, 0, 9 and 10 are rejected.
		 */
		public static boolean isValid(int id){
            return id == ONE_WEEK || id == TWO_WEEK
                    || id == ONE_MONTH || id == TWO_MONTH || id == THREE_MONTH
                    || id == SIX_MONTH ||id == ONE_YEAR || id == TWO_YEAR
                    || id == FOREVER;
		}

        /**
         * Maps a code to its display label; unknown codes give null.
         */
        public static String getUserPricingPeriodName(int period){
            String name;
            switch (period){
                case ONE_WEEK:
                    name = "一个星期";
                    break;
                case TWO_WEEK:
                    name = "两个星期";
                    break;
                case ONE_MONTH:
                    name = "一个月";
                    break;
                case TWO_MONTH:
                    name = "两个月";
                    break;
                case THREE_MONTH:
                    name = "三个月";
                    break;
                case SIX_MONTH:
                    name = "六个月";
                    break;
                case ONE_YEAR:
                    name = "一年";
                    break;
                case TWO_YEAR:
                    name = "两年";
                    break;
                case FOREVER:
                    name = "永久";
                    break;
                default:
                    name = null;
            }
            return name;
        }
    }
}
