/*
 * Converts the JSON-bound user and company entities into domain models. mapUserProfileModel builds
 * a UserProfile and calls mapProfileCompany for the embedded company, which in turn maps each bank
 * account and license. The small switch methods translate entity enums into domain enums. Every
 * method is static and keeps no state. Null inputs are mostly replaced by defaults: a null profile
 * entity yields a tourist profile, a null status becomes a not-audited value, a null flag becomes
 * false, and missing role data falls back to derived defaults.
 */
package com.gallanex.app.store.data.entity.mapper;

import android.util.Log;

import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.enums.UserAvailableExchangeRole;
import com.gallanex.app.store.data.entity.user.AutoValueCompanyAccount;
import com.gallanex.app.store.data.entity.user.AutoValueCompanyBankAccount;
import com.gallanex.app.store.data.entity.user.AutoValueCompanyLicense;
import com.gallanex.app.store.data.entity.user.AutoValueProfileCompany;
import com.gallanex.app.store.data.entity.user.AutoValueUserProfile;
import com.gallanex.app.store.domain.model.company.ProfileCompany;
import com.gallanex.app.store.domain.model.user.CompanyAccountModel;
import com.gallanex.app.store.domain.model.user.UserProfile;

import java.util.ArrayList;
import java.util.List;

public class UserMapper {

	/**
	 * Returns null for a null entity. Otherwise it builds the company from id, name and the mapped
	 * audit status, leaving the other constructor slots null, then fills the hedge flag, business
	 * direction, bank accounts and licenses through setters.
	 */
	static ProfileCompany mapProfileCompany(AutoValueProfileCompany company) {
		if (company == null) {
			return null;
		}
		String companyId = company.company_id();
		String companyName = company.company_name();
		EntityEnums.CompanyOrEmployeeAuditStatus auditStatus = company.audit_status();
		ProfileCompany companyModel = new ProfileCompany(companyId, companyName, null, null, null, null, null, null,
				mapCompanyOrEmployeeAuditStatus(auditStatus), null);
		EntityEnums.CompanyHedgeStatus hedgeStatus = company.hedged();
		// A missing hedge status counts as not hedged; only HEDGED gives true.
		companyModel.setHedged(hedgeStatus == null ? false : hedgeStatus == EntityEnums.CompanyHedgeStatus.HEDGED);
		UserAvailableExchangeRole direction = company.getBusinessDirection();
		if (direction != null) {
			companyModel.setBusinessDirection(mapBusinessDirection(direction));
		} else {
			// A missing direction is logged and treated as BOTH, so the company model always has a
			// direction set.
			Log.e("UserMapper", "Error direction is null");
			companyModel.setBusinessDirection(UserProfile.CompanyOrUserBusinessDirection.BOTH);
		}
		if (company != null) {
			List<AutoValueCompanyBankAccount> bankAccounts = company.bankAccounts();
			List<AutoValueCompanyLicense> licenseList = company.licenseAttachments();
			// Both lists are always non-null: a missing entity list gives an empty list, and
			// elements are mapped in order, so indexes match the source.
			List<ProfileCompany.CompanyAccount> accounts = new ArrayList<>();
			if (bankAccounts != null) {
				for (int i = 0; i < bankAccounts.size(); i++) {
					accounts.add(mapCompanyAccount(bankAccounts.get(i)));
				}
			}
			List<ProfileCompany.CompanyLicense> licenses = new ArrayList<>();
			if (licenseList != null) {
				for (int i = 0; i < licenseList.size(); i++) {
					licenses.add(mapCompanyLicences(licenseList.get(i)));
				}
			}
			companyModel.setAccountBankList(accounts);
			companyModel.setLicenseList(licenses);
		}
		return companyModel;
	}

	/**
	 * A null or unlisted status maps to NOT_AUDIT; the three known statuses map one to one.
	 */
	static ProfileCompany.CompanyAccountAuditStatus
	mapCompanyAccountAuditStatus(EntityEnums.CompanyAccountAuditStatus companyAccountAuditStatus) {
		if (companyAccountAuditStatus == null) {
			return ProfileCompany.CompanyAccountAuditStatus.NOT_AUDIT;
		}
		switch (companyAccountAuditStatus) {
			case AUDITED:
				return ProfileCompany.CompanyAccountAuditStatus.AUDITED;
			case AUDITING:
				return ProfileCompany.CompanyAccountAuditStatus.AUDITING;
			case AUDIT_FAILED:
				return ProfileCompany.CompanyAccountAuditStatus.AUDIT_FAILED;
			default:
				return ProfileCompany.CompanyAccountAuditStatus.NOT_AUDIT;
		}
	}


	/**
	 * Maps each entry through CommonMapper.mapList. Per entry, both the id and the company id are
	 * taken from the entry's companyId, while position, employee status and business direction go
	 * through the enums' convertTo methods.
	 */
	public static List<CompanyAccountModel> mapCompanyAccountList(List<AutoValueCompanyAccount> valueAccounts) {
		return CommonMapper.mapList(valueAccounts, new CommonMapper.EntryMapper<AutoValueCompanyAccount, CompanyAccountModel>() {
			@Override
			public CompanyAccountModel map(AutoValueCompanyAccount entry) {
				CompanyAccountModel accountModel = new CompanyAccountModel();
				accountModel.setId(entry.companyId());
				accountModel.setCompanyId(entry.companyId());
				accountModel.setCompanyName(entry.companyName());
				accountModel.setUserPosition(EntityEnums.UserPosition.convertTo(entry.userPosition()));
				accountModel.setEmployeeStatus(EntityEnums.CompanyOrEmployeeAuditStatus
						.convertTo(entry.status()));
				accountModel.setEmpBusinessDirection(UserAvailableExchangeRole.convertTo(entry.role()));
				return accountModel;
			}
		});
	}

	/**
	 * A null entity yields the profile from UserProfile.createForTourist, and none of the steps
	 * below run.
	 */
	public static UserProfile mapUserProfileModel(AutoValueUserProfile entity) {

		final UserProfile profile;

		if (entity == null) {
			profile = UserProfile.createForTourist();
		} else {

			String username = AutoValueUserProfile.getUsername(entity);
			// Nickname falls back to the entity's username() when it is absent. The three boolean
			// flags default to false when missing, and the apply status comes from
			// mapUserApplyStatus.
			String nickname = entity.nickname() == null ? entity.username():entity.nickname();
			AutoValueProfileCompany company = entity.companyDetail();
			// The constructor receives the mapped company, so a null companyDetail leaves the
			// profile's company null.
			profile = new UserProfile(
					entity.user_id(),
					username,
					nickname,
					entity.tel(),
					entity.mobile(),
					entity.avatar(),
					entity.email(),
					entity.fax(),
					entity.identity_card(),
					entity.is_email_verified() == null ? false : entity.is_email_verified().getBooleanValue(),
					entity.is_real_name_verified() == null ? false : entity.is_real_name_verified().getBooleanValue(),
					null,
					mapUserApplyStatus(entity.userVerification() != null, entity.user_status()),
					entity.is_experienced() == null ? false:entity.is_experienced().getBooleanValue(),
					false,
					false,
					mapProfileCompany(company));

			// Only ADMIN and SUPER_ADMIN keep their rank; any other position, or none, becomes
			// STAFF.
			EntityEnums.UserPosition entityPosition = entity.user_position();
			final UserProfile.UserPosition userPosition;
			if (entityPosition != null) {
				switch (entityPosition) {
					case ADMIN:
						userPosition = UserProfile.UserPosition.ADMIN;
						break;
					case SUPER_ADMIN:
						userPosition = UserProfile.UserPosition.SUPER_ADMIN;
						break;
					default:
						userPosition = UserProfile.UserPosition.STAFF;
						break;
				}
			} else {
				userPosition = UserProfile.UserPosition.STAFF;
			}
			profile.setUserPosition(userPosition);
			// Both flags derive from the single resolved position, so exactly one of staff and
			// admin is true.
			boolean staff = userPosition == UserProfile.UserPosition.STAFF ? true : false;
			boolean admin = userPosition == UserProfile.UserPosition.ADMIN ||
					userPosition == UserProfile.UserPosition.SUPER_ADMIN ? true : false;
			profile.setStaff(staff);
			profile.setAdmin(admin);

			UserAvailableExchangeRole currentRole = entity.current_exchange_role();
			UserAvailableExchangeRole availableRole = entity.exchange_role();
			// A missing available role becomes defaultAvailableRole() for an audited user and BOTH
			// otherwise. The current-role fallback below reads the resolved available role, so it
			// must run after this. Example: an unaudited user with neither role gets available
			// BOTH and current BOTH.defaultCurrentRole().
			if (availableRole == null) {
				availableRole = profile.isUserAudited() ? UserAvailableExchangeRole.defaultAvailableRole() : UserAvailableExchangeRole.BOTH;
			}
			if (currentRole == null) {
				currentRole = availableRole.defaultCurrentRole();
			}

			// Direction, the available-role array and the current role all derive from the
			// resolved roles; a current role of BOTH maps to a null current role.
			profile.setBusinessDirection(mapBusinessDirection(availableRole));
			profile.setNonTouristAvailableRoles(mapUserAvailableExchangeRole(availableRole));
			profile.setCurrentNonTouristRole(mapUserCurrentExchangeRole(currentRole));
			// When the entity does not say, pricing is enabled exactly when the user is audited;
			// otherwise only ALLOWED enables it.
			boolean priceFlag = entity.pricing_enabled() == null ? profile.isUserAudited()
					: (entity.pricing_enabled() == EntityEnums.EmployPricingStatus.ALLOWED);
			profile.setPricingEnable(priceFlag);
			// Marks the profile as non-tourist, in contrast to the tourist branch above.
			profile.setTourist(false);
			boolean asBuyer = entity.as_buyer() == null ? false : entity.as_buyer().getBooleanValue();
			profile.setBuyerPro(asBuyer);
		}

		return profile;
	}

	/**
	 * A missing flag becomes 0; name and url are copied as they are.
	 */
	static ProfileCompany.CompanyLicense mapCompanyLicences(AutoValueCompanyLicense entity) {
		return new ProfileCompany.CompanyLicense((entity.flag() == null ? 0 : entity.flag().intValue()), entity.name(), entity
				.url());
	}

	/**
	 * Builds a bank account from bank name, account and the status from
	 * mapCompanyAccountAuditStatus, which turns a missing status into NOT_AUDIT.
	 */
	static ProfileCompany.CompanyAccount mapCompanyAccount(AutoValueCompanyBankAccount entity) {
		return new ProfileCompany.CompanyAccount(entity.bank_name(),
				entity.account(), mapCompanyAccountAuditStatus(entity.audit_status()));
	}

	/**
	 * Null and unlisted statuses both collapse into AUDITING_OR_NOT_AUDIT, so callers cannot tell
	 * a missing status from an auditing one.
	 */
	public static ProfileCompany.CompanyOrEmployeeAuditStatus mapCompanyOrEmployeeAuditStatus(
			EntityEnums.CompanyOrEmployeeAuditStatus companyAuditStatus) {
		if (companyAuditStatus == null) {
			return ProfileCompany.CompanyOrEmployeeAuditStatus.AUDITING_OR_NOT_AUDIT;
		}
		switch (companyAuditStatus) {
			case AUDITED:
				return ProfileCompany.CompanyOrEmployeeAuditStatus.AUDITED;
			case AUDITING_OR_NOT_AUDIT:
				return ProfileCompany.CompanyOrEmployeeAuditStatus.AUDITING_OR_NOT_AUDIT;
			case AUDIT_FAILED:
				return ProfileCompany.CompanyOrEmployeeAuditStatus.AUDIT_FAILED;
			default:
				return ProfileCompany.CompanyOrEmployeeAuditStatus.AUDITING_OR_NOT_AUDIT;
		}
	}

	/**
	 * Switching on the enum throws NullPointerException when current is null. Only BUYER and
	 * SELLER map to a role; BOTH and any other value give null, meaning no single current role.
	 */
	public static UserProfile.UserExchangeRole mapUserCurrentExchangeRole(UserAvailableExchangeRole
			                                                          current) {
		final UserProfile.UserExchangeRole currentExchange;
		switch (current) {
			case BOTH:
				currentExchange = null;
				break;
			case BUYER:
				currentExchange = UserProfile.UserExchangeRole.BUYER;
				break;
			case SELLER:
				currentExchange = UserProfile.UserExchangeRole.SELLER;
				break;
			default:
				currentExchange = null;
				break;
		}
		return currentExchange;
	}

	/**
	 * Delegates wholly to UserAvailableExchangeRole.convertTo.
	 */
	public static UserProfile.CompanyOrUserBusinessDirection
	mapBusinessDirection(UserAvailableExchangeRole availableExchangeRole) {
		return UserAvailableExchangeRole.convertTo(availableExchangeRole);
	}

	/**
	 * Map user available exchange role
	 * <p>
	 * {@link UserAvailableExchangeRole}
	 */
	public static UserProfile.UserExchangeRole[] mapUserAvailableExchangeRole(
			UserAvailableExchangeRole availableExchangeRole) {
		final UserProfile.UserExchangeRole[] userAvailableExchangeRole;
		// Returns a new array on each call: BUYER gives [BUYER], SELLER gives [SELLER], BOTH gives
		// [BUYER, SELLER] in that order, and any other value gives null. A null argument throws
		// NullPointerException from the switch.
		switch (availableExchangeRole) {
			case BUYER:
				userAvailableExchangeRole = new UserProfile.UserExchangeRole[]{
						UserProfile.UserExchangeRole.BUYER
				};
				break;
			case BOTH:
				userAvailableExchangeRole = new UserProfile.UserExchangeRole[]{
						UserProfile.UserExchangeRole.BUYER,
						UserProfile.UserExchangeRole.SELLER
				};
				break;
			case SELLER:
				userAvailableExchangeRole = new UserProfile.UserExchangeRole[]{
						UserProfile.UserExchangeRole.SELLER
				};
				break;
			default:
				userAvailableExchangeRole = null;
				break;
		}
		return userAvailableExchangeRole;
	}

	/**
	 * The result depends only on the status: null or unlisted becomes NOT_AUDIT, PENDING_AUDITED
	 * becomes AUDITING, and DENIED becomes AUDIT_DENIED.
	 */
	static UserProfile.UserStatus mapUserApplyStatus(boolean hasCompany, EntityEnums.UserStatus
			userApplyStatus) {
		if (userApplyStatus == null) {
			return UserProfile.UserStatus.NOT_AUDIT;
		}
		switch (userApplyStatus) {
			case AUDITED:
				return UserProfile.UserStatus.AUDITED;
			case PENDING_AUDITED:
				return UserProfile.UserStatus.AUDITING;
			case DENIED:
				return UserProfile.UserStatus.AUDIT_DENIED;
			default:
				return UserProfile.UserStatus.NOT_AUDIT;
		}
	}
}
