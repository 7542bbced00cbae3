/*
 * Describes, as plain data, what the UI shows and edits for the device type whose protocol ID is
 * "01": live input and output labels, product details, three editable charge settings, history
 * table columns and a five-entry menu bar. Each getter builds new lists and beans on every call,
 * and the class keeps no fields, so the methods can be called in any order and one result can be
 * changed without affecting later calls. Value strings such as "{workInfo.getPvvol}" are stored as
 * given and are not evaluated here. The radio, fault, energy and restore getters return null
 * rather than empty beans.
 */
package cn.com.telmeza.solar.protocol;

import cn.com.telmeza.solar.data.bean.AutoLabelItem;
import cn.com.telmeza.solar.data.bean.AutoMenuItem;
import cn.com.telmeza.solar.data.bean.AutoMenuList;
import cn.com.telmeza.solar.data.bean.AutoMenuOne;
import cn.com.telmeza.solar.data.bean.AutoMenuTwo;
import cn.com.telmeza.solar.data.bean.AutoSpinnerItem;
import cn.com.telmeza.solar.data.bean.HistoryData;
import cn.com.telmeza.solar.data.bean.HistoryDataColumns;
import cn.com.telmeza.solar.data.bean.HistoryEnergyColumns;
import cn.com.telmeza.solar.data.bean.HistoryFaultDataColumns;
import cn.com.telmeza.solar.data.bean.InputInfo;
import cn.com.telmeza.solar.data.bean.OutputInfo;
import cn.com.telmeza.solar.data.bean.ProductInfo;
import cn.com.telmeza.solar.data.bean.RadioParameter;
import cn.com.telmeza.solar.data.bean.RestoreInfo;
import cn.com.telmeza.solar.data.bean.SpinnerParameter;

import java.util.ArrayList;
import java.util.List;

public class ChargeProtocol implements IProtocol {
    /**
     * Returns the input-side labels in display order. Each AutoLabelItem pairs a caption, a
     * brace-wrapped reference to a workInfo getter and a unit string.
     */
    @Override
    public InputInfo getInputInfo() {
        InputInfo inputInfo = new InputInfo();
        List<AutoLabelItem> item = new ArrayList<>();

        // Most captions in this class are literal English text ending in a colon. A few are
        // message keys such as "message.modelName[:]", and both forms appear side by side in the
        // same lists.
        item.add(new AutoLabelItem("PV voltage:", "{workInfo.getPvvol}", "V"));
        item.add(new AutoLabelItem("Environment temperature:", "{workInfo.getEnvtemp}", "℃"));

        inputInfo.setInputInfoList(item);
        return inputInfo;
    }

    /**
     * Returns the charging-side labels in the order they are added. The last entry is given in Wh
     * rather than W.
     */
    @Override
    public OutputInfo getOutputInfo() {
        OutputInfo outputInfo = new OutputInfo();
        List<AutoLabelItem> item = new ArrayList<>();

        // The same workInfo getters are reused as history columns in getHistoryColumns, so
        // renaming a getter reference means changing it in both places.
        item.add(new AutoLabelItem("Charge voltage:", "{workInfo.getOutvol}", "V"));
        item.add(new AutoLabelItem("Charge current:", "{workInfo.getOutcur}", "A"));
        item.add(new AutoLabelItem("Battery temperature:", "{workInfo.getBattemp}", "℃"));
        item.add(new AutoLabelItem("Charge power:", "{workInfo.getOutpower}", "W"));
        item.add(new AutoLabelItem("Total power:", "{workInfo.getTtlpower}", "Wh"));

        outputInfo.setOutputInfoList(item);
        return outputInfo;
    }

    /**
     * Product entries read machineInfo getters and pass an empty unit string.
     */
    @Override
    public ProductInfo getProductInfo() {
        ProductInfo productInfo = new ProductInfo();
        List<AutoLabelItem> infos = new ArrayList<>();
        infos.add(new AutoLabelItem("Battery type:", "{machineInfo.getBatteryType}", ""));
        infos.add(new AutoLabelItem("Main fireware version:", "{machineInfo.getFirmwarVer}", ""));
        infos.add(new AutoLabelItem("Load type:", "{machineInfo.getLoadControlType}", ""));
        // This is the only product caption that is a message key; the other three are literal
        // text.
        infos.add(new AutoLabelItem("message.modelName[:]", "{machineInfo.getModelName}", ""));
        productInfo.setProductInfo(infos);
        return productInfo;
    }

    /**
     * Returns null, so callers get no RadioParameter bean for this protocol and have to handle
     * that case.
     */
    @Override
    public RadioParameter getRadioParameter() {
        return null;
    }

    /**
     * Each spinner entry lists, in order: a caption, a reference to a getMin getter, a reference
     * to a getMax getter, a step as a string, a reference to the current value, a unit, a plain
     * key and false.
     */
    @Override
    public SpinnerParameter getSpinnerParameter() {
        SpinnerParameter spinnerParameter = new SpinnerParameter();
        List<AutoSpinnerItem> list = new ArrayList<>();

        // In each entry here, the plain key ("BuckChargeV") matches the getter suffix of the
        // current-value reference (getBuckChargeV).
        list.add(new AutoSpinnerItem("Buck charge voltage:", "{configData.getMinBuckChargeV}", "{configData.getMaxBuckChargeV}", "0.1", "{configData.getBuckChargeV}", "V", "BuckChargeV", false));
        list.add(new AutoSpinnerItem("Float charge voltage:", "{configData.getMinFloatChargeV}", "{configData.getMaxFloatChargeV}", "0.1", "{configData.getFloatChargeV}", "V", "FloatChargeV", false));
        // Current uses a finer step string ("0.01") than the two voltages ("0.1"). The bound
        // getters read getMinMaxChargeC and getMaxMaxChargeC because the Min and Max prefixes are
        // added to the setting name MaxChargeC.
        list.add(new AutoSpinnerItem("Max. charge current:", "{configData.getMinMaxChargeC}", "{configData.getMaxMaxChargeC}", "0.01", "{configData.getMaxChargeC}", "A", "MaxChargeC", false));

        spinnerParameter.setSpinnerParameterList(list);
        return spinnerParameter;
    }

    /**
     * Each history column pairs a caption with a workInfo reference and two flags. The first flag
     * is true for all nine columns; the second is false for the first five and true for the last
     * four.
     */
    @Override
    public HistoryDataColumns getHistoryColumns() {
        HistoryDataColumns columns = new HistoryDataColumns();
        List<HistoryData> list = new ArrayList<>();
        // The first two columns use message keys and read work mode and record time. The rest use
        // literal captions without the colon that the live labels carry.
        list.add(new HistoryData("message.workMode", "{workInfo.getWorkMode}", true, false));
        list.add(new HistoryData("message.time", "{workInfo.getTrandate}", true, false));
        list.add(new HistoryData("PV voltage", "{workInfo.getPvvol}", true, false));
        list.add(new HistoryData("Charge voltage", "{workInfo.getOutvol}", true, false));
        list.add(new HistoryData("Charge current", "{workInfo.getOutcur}", true, false));
        list.add(new HistoryData("Environment temperature", "{workInfo.getEnvtemp}", true, true));
        list.add(new HistoryData("Battery temperature", "{workInfo.getBattemp}", true, true));
        list.add(new HistoryData("Charge power", "{workInfo.getOutpower}", true, true));
        list.add(new HistoryData("Total power", "{workInfo.getTtlpower}", true, true));
        columns.setColumns(list);
        return columns;
    }

    /**
     * Returns null, so this protocol has no fault history columns.
     */
    @Override
    public HistoryFaultDataColumns getHistoryFaultColumns() {
        return null;
    }

    /**
     * Returns null, so this protocol has no energy history columns.
     */
    @Override
    public HistoryEnergyColumns getHistoryEnergyColumns() {
        return null;
    }

    /**
     * Returns null, so this protocol has no restore list.
     */
    @Override
    public RestoreInfo getResotreInfo() {
        return null;
    }

    /**
     * Builds a two-level menu. Each AutoMenuOne holds a caption, an index from 1 to 5, a mnemonic
     * char and its AutoMenuTwo entries. Each entry wraps an AutoMenuItem (caption, numeric ID,
     * type string, mnemonic) and passes null as its second argument.
     */
    @Override
    public AutoMenuList getMenuList() {
        AutoMenuList menuList = new AutoMenuList();
        List<AutoMenuOne> menus = new ArrayList<>();

        List<AutoMenuTwo> items1 = new ArrayList<>();
        // Item IDs are the parent index times 100 plus a sequence number, so 101 to 103 sit under
        // menu 1. The char repeats the letter in the caption's "[(P)]" suffix.
        items1.add(new AutoMenuTwo(new AutoMenuItem("message.passwordSet[(P)]", 101, "", 'P'), null));
        items1.add(new AutoMenuTwo(new AutoMenuItem("message.communicationset[(C)]", 102, "", 'C'), null));
        items1.add(new AutoMenuTwo(new AutoMenuItem("message.trayexit[(E)]", 103, "", 'E'), null));

        List<AutoMenuTwo> items2 = new ArrayList<>();
        items2.add(new AutoMenuTwo(new AutoMenuItem("message.parametersSetting[(P)]", 201, "", 'P'), null));
        items2.add(new AutoMenuTwo(new AutoMenuItem("message.realTimeCtrl[(R)]", 202, "", 'R'), null));
        items2.add(new AutoMenuTwo(new AutoMenuItem("message.ipSetting[(I)]", 203, "", 'I'), null));

        List<AutoMenuTwo> items3 = new ArrayList<>();
        items3.add(new AutoMenuTwo(new AutoMenuItem("message.overview[(O)]", 301, "", 'O'), null));
        // IDs go 301, 303, 305, without the 302 and 304 entries that GridProtocol lists. The
        // remaining IDs are not renumbered to be contiguous.
        items3.add(new AutoMenuTwo(new AutoMenuItem("message.queryData[(D)]", 303, "", 'D'), null));
        items3.add(new AutoMenuTwo(new AutoMenuItem("message.queryEvent[(E)]", 305, "", 'E'), null));

        List<AutoMenuTwo> items4 = new ArrayList<>();
        // Language entries use the type "radio", while every other item here has an empty type.
        // Mnemonics are distinct within this submenu, with Portuguese on 'T' and Turkish on 'K',
        // but they do repeat across menus, as 'E' does in menus 1 and 3.
        items4.add(new AutoMenuTwo(new AutoMenuItem("message.English[(E)]", 401, "radio", 'E'), null));
        items4.add(new AutoMenuTwo(new AutoMenuItem("message.French[(F)]", 402, "radio", 'F'), null));
        items4.add(new AutoMenuTwo(new AutoMenuItem("message.German[(G)]", 403, "radio", 'G'), null));
        items4.add(new AutoMenuTwo(new AutoMenuItem("message.Italian[(I)]", 404, "radio", 'I'), null));
        items4.add(new AutoMenuTwo(new AutoMenuItem("message.Polish[(P)]", 405, "radio", 'P'), null));
        items4.add(new AutoMenuTwo(new AutoMenuItem("message.Portuguese[(T)]", 406, "radio", 'T'), null));
        items4.add(new AutoMenuTwo(new AutoMenuItem("message.Russian[(R)]", 407, "radio", 'R'), null));
        items4.add(new AutoMenuTwo(new AutoMenuItem("message.Spanish[(S)]", 408, "radio", 'S'), null));
        items4.add(new AutoMenuTwo(new AutoMenuItem("message.Ukrainian[(U)]", 409, "radio", 'U'), null));
        items4.add(new AutoMenuTwo(new AutoMenuItem("message.Turkish[(K)]", 410, "radio", 'K'), null));
        items4.add(new AutoMenuTwo(new AutoMenuItem("message.Chinese[(C)]", 411, "radio", 'C'), null));

        List<AutoMenuTwo> items5 = new ArrayList<>();
        items5.add(new AutoMenuTwo(new AutoMenuItem("message.about[(A)]", 502, "", 'A'), null));

        // Top-level menus are added in index order 1 to 5, with the distinct mnemonics S, C, T, L
        // and H.
        menus.add(new AutoMenuOne("message.systemset[(S)]", 1, 'S', items1));
        menus.add(new AutoMenuOne("message.pvControl[(C)]", 2, 'C', items2));
        menus.add(new AutoMenuOne("message.pvView[(T)]", 3, 'T', items3));
        menus.add(new AutoMenuOne("message.language[(L)]", 4, 'L', items4));
        menus.add(new AutoMenuOne("message.help[(H)]", 5, 'H', items5));

        menuList.setMenuList(menus);
        return menuList;
    }

    /**
     * "01" tells this protocol apart from GridProtocol, which returns "00".
     */
    @Override
    public String getProtocolID() {
        return "01";
    }
}
