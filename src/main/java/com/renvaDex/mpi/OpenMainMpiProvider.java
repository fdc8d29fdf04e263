/*
 * Registers a person under a global id. It checks that a name, a gender and either an id type with
 * an id number or a phone are present. It then looks for an existing id, first by id type and
 * number, then by phone. If none is found it adds a new identity row, adds a link row for the id,
 * person key and company if that link does not exist, and commits both managers through one
 * transCommit call. Failures are reported by setting error info on the same object that is
 * returned, not by throwing.
 */
package com.renvaDex.mpi;

import com.wat.core.config.DaoCreator;
import com.wat.core.dal.DxDataManager;
import com.wat.core.dal.DxNormalDataManager;
import com.wat.delphi.util.Delphi;
import com.wat.delphi.util.RandomGUID;

import java.sql.Timestamp;
import java.util.Date;

/**
 * Holds no fields; all state lives in the managers obtained per call and in the passed-in
 * personInfo.
 */
public class OpenMainMpiProvider {
	/**
	 * 注册身份Id
	 * @param personInfo 必需包含：姓名，性别，以及证件类型和证件号码或手机号码。
	 *                  有证件时先按证件匹配，匹配不到且有手机号码时按手机号码匹配，以解决无证件的人。
	 * @return 人员信息,personInfo.getErrorInfo()不为空表示出现问题。
	 */
	public BasePersonInfo registerPerson(BasePersonInfo personInfo) {
		String name = personInfo.getName();
		String identifyId = personInfo.getIdentityCards();
		String phone = personInfo.getPhoneNumber();
		String gender = personInfo.getGender();
		String companyid = personInfo.getCompanyId();
		String zjlx = personInfo.getZjlx();
		String zjhm = personInfo.getZjhm();
		Date brithday = personInfo.getBirthday();
		String email = personInfo.getEmail();
		String personKey = personInfo.getPersonId();

		// Without name or gender the input is returned with error info set.
		if(Delphi.isNullString(name) || Delphi.isNullString(gender)){
			personInfo.setErrorInfo("缺少姓名或性别");
			return personInfo;
		}

		// Either both id type and id number are needed, or a phone number. Otherwise the input is
		// returned with error info set.
		if(Delphi.isNullString(zjlx) || Delphi.isNullString(zjhm)) {
			if(Delphi.isNullString(phone)){
				personInfo.setErrorInfo("缺少证件类型和证件号码或手机号码");
				return personInfo;
			}
		}

		//第一次得到的MPI
		//如果有身份证件号码先查询证件，如果证件号查询不到且有电话则以手机号进行系统内匹配。
		if(!Delphi.isNullString( zjlx) && !Delphi.isNullString( zjhm )){
			DxNormalDataManager personQueryByIddao = DaoCreator.getNormalDao("personQueryByIddao");
			personQueryByIddao.setNormalParameters( new Object[]{name,gender ,zjlx , zjhm });
			personQueryByIddao.reload();
			// The phone fallback runs only when the id query is empty and a phone is given. The
			// else branch also runs when the id query is empty and no phone is given.
			if( personQueryByIddao.getRowCount() == 0 && !Delphi.isNullString( phone )){
				DxNormalDataManager personQueryByPhonedao = DaoCreator.getNormalDao("personQueryByPhonedao");
				personQueryByPhonedao.setNormalParameters( new Object[]{name ,gender , phone });
				personQueryByPhonedao.reload();
				if( personQueryByPhonedao.getRowCount() > 0  ){
					personInfo.setGlobalId(personQueryByPhonedao.getColumnValueAsString("MPIID"));
				}
			}else{
				//证件号码查询结果
				personInfo.setGlobalId(personQueryByIddao.getColumnValueAsString("MPIID"));
			}
		}else if(!Delphi.isNullString( phone )){
			DxNormalDataManager personQueryByPhonedao = DaoCreator.getNormalDao("personQueryByPhonedao");
			personQueryByPhonedao.setNormalParameters( new Object[]{name ,gender , phone });
			personQueryByPhonedao.reload();
			if( personQueryByPhonedao.getRowCount() > 0  ){
				personInfo.setGlobalId(personQueryByPhonedao.getColumnValueAsString("MPIID"));
			}
		}

		// If no lookup matched, this is whatever global id the caller already put on personInfo.
		String mpiId = personInfo.getGlobalId();
		//新注册的记录保存。
		DxNormalDataManager personQueryByIddao = DaoCreator.getNormalDao("personQueryByIddao");
		// This manager is reloaded with four empty strings to receive the new row, and it is
		// committed below even when nothing is inserted.
		personQueryByIddao.setNormalParameters( new Object[]{"","","",""} );
		personQueryByIddao.reload();
		if( Delphi.isNullString(mpiId) ){
			// A new GUID is generated only when no existing or caller-supplied id is present.
			mpiId = RandomGUID.makeToString();
			personInfo.setGlobalId(mpiId);
			// Inserting at rowCount places the row after the last one, and absolute moves to the
			// returned index so the setColumnValue calls below write into the new row.
			personQueryByIddao.absolute( personQueryByIddao.insert( personQueryByIddao.getRowCount()) );

			//更新MPIID
			personQueryByIddao.setColumnValue("MPIID", mpiId);
			//姓名
			personQueryByIddao.setColumnValue("XM", name);
			//性别
			personQueryByIddao.setColumnValue("XB", gender);
			//出生日期
			personQueryByIddao.setColumnValue("CSRQ", brithday == null ? null : new Timestamp(brithday.getTime()));
			//身份证号码
			personQueryByIddao.setColumnValue("SFZH",identifyId);
			//证件类型
			personQueryByIddao.setColumnValue("ZJLX",zjlx);
			//证件号码
			personQueryByIddao.setColumnValue("ZJHM",zjhm);
			personQueryByIddao.setColumnValue("TEL",phone);
			personQueryByIddao.setColumnValue("EMAIL",email);
			personQueryByIddao.setColumnValue("ZT","1");
		}

		//保存身份ID表
		DxNormalDataManager personPIXDao = DaoCreator.getNormalDao("personPIXDao");
		personPIXDao.setNormalParameters( new Object[]{ mpiId ,personKey ,companyid} );
		personPIXDao.reload();
		// The link row is added only when none exists for this mpiId, personKey and companyid, so
		// repeated calls do not duplicate it.
		if( personPIXDao.getRowCount() == 0 ){
			personPIXDao.absolute( personPIXDao.insert( personPIXDao.getRowCount()) );
			personPIXDao.setColumnValue("MPIID", mpiId);
			personPIXDao.setColumnValue("PERSONKEY", personKey);
			personPIXDao.setColumnValue("COMPANYID", companyid);
		}

		//提交
		Object result = Delphi.transCommit( new DxDataManager[]{personQueryByIddao,personPIXDao},null,"注册MPI失败");
		// Any result other than the string "ok" counts as failure, but the global id set earlier
		// stays on personInfo.
		if( !"ok".equals(result)){
			personInfo.setErrorInfo("注册MPI失败");
		}

		return  personInfo;

	}


}
