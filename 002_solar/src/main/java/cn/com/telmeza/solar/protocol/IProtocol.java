/*
 * Declares the accessors a protocol implementation provides: an identifier, product, input and
 * output information, radio and spinner parameters, column sets for fault, data and energy
 * history, restore information and a menu list. It holds no state and needs no call order, and
 * each method just returns one object of its listed type.
 */
package cn.com.telmeza.solar.protocol;

import cn.com.telmeza.solar.data.bean.AutoMenuList;
import cn.com.telmeza.solar.data.bean.HistoryDataColumns;
import cn.com.telmeza.solar.data.bean.HistoryEnergyColumns;
import cn.com.telmeza.solar.data.bean.HistoryFaultDataColumns;
import cn.com.telmeza.solar.data.bean.InputInfo;
import cn.com.telmeza.solar.data.bean.OutputInfo;
import cn.com.telmeza.solar.data.bean.ProductInfo;
import cn.com.telmeza.solar.data.bean.RadioParameter;
import cn.com.telmeza.solar.data.bean.RestoreInfo;
import cn.com.telmeza.solar.data.bean.SpinnerParameter;

public interface IProtocol {
    String getProtocolID();
    ProductInfo getProductInfo();
    InputInfo getInputInfo();
    OutputInfo getOutputInfo();
    RadioParameter getRadioParameter();
    SpinnerParameter getSpinnerParameter();

    HistoryFaultDataColumns getHistoryFaultColumns();
    HistoryDataColumns getHistoryColumns();
    HistoryEnergyColumns getHistoryEnergyColumns();
    RestoreInfo getResotreInfo();

    AutoMenuList getMenuList();
}
