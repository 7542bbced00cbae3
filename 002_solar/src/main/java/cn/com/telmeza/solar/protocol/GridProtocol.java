/*
 * Describes, as plain data, the screens for the device type whose protocol ID is "00": PV input
 * and grid-side live labels, product details, two enable/disable switches, six editable grid
 * settings with their restore defaults, three history tables and the menu bar. Unlike
 * ChargeProtocol, every getter here returns a populated bean and none returns null. Each call
 * builds fresh lists, and the class keeps no fields, so the methods can be called in any order.
 * Captions are message keys, some with a "[:]" or "[(X)]" suffix. Values are brace-wrapped getter
 * references on workInfo, machineInfo, cappbility, configData, faultData, energyData or
 * defaultData, kept as strings and not evaluated here.
 */
package cn.com.telmeza.solar.protocol;

import cn.com.telmeza.solar.data.bean.AutoLabelItem;
import cn.com.telmeza.solar.data.bean.AutoMenuItem;
import cn.com.telmeza.solar.data.bean.AutoMenuList;
import cn.com.telmeza.solar.data.bean.AutoMenuOne;
import cn.com.telmeza.solar.data.bean.AutoMenuTwo;
import cn.com.telmeza.solar.data.bean.AutoRadioItem;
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

public class GridProtocol implements IProtocol {


    /**
     * Input labels read five workInfo getters in display order. The caption key
     * "message.gfciCurrent" reappears, without its suffix, as a fault history column.
     */
    @Override
    public InputInfo getInputInfo() {
        InputInfo inputInfo = new InputInfo();
        List<AutoLabelItem> item = new ArrayList<>();

        item.add(new AutoLabelItem("message.pvInputVoltage1[:]", "{workInfo.getPv1Voltage}", "V"));
        item.add(new AutoLabelItem("message.pvInputCurrent1[:]", "{workInfo.getPv1Current}", "A"));
        item.add(new AutoLabelItem("message.pvInputPower[:]", "{workInfo.getPv1InputPower}", "W"));
        item.add(new AutoLabelItem("message.gfciCurrent[:]", "{workInfo.getGfciCurrent}", "A"));
        item.add(new AutoLabelItem("message.temperature[:]", "{workInfo.getTemperature}", "℃"));

        inputInfo.setInputInfoList(item);
        return inputInfo;
    }

    /**
     * Grid-side labels in display order. The first uses "message.hour" as its unit, which shows
     * that the unit slot can hold a message key as well as a literal such as "V".
     */
    @Override
    public OutputInfo getOutputInfo() {
        OutputInfo outputInfo = new OutputInfo();
        List<AutoLabelItem> item = new ArrayList<>();

        item.add(new AutoLabelItem("message.totalOpreteHours[:]", "{workInfo.getTotalOperaHours}", "message.hour"));
        item.add(new AutoLabelItem("message.gridVoltageR[:]", "{workInfo.getGridVoltage}", "V"));
        item.add(new AutoLabelItem("message.gridCurrentR[:]", "{workInfo.getGridCurrent}", "A"));
        item.add(new AutoLabelItem("message.gridFrequency[:]", "{workInfo.getGridFrequency}", "Hz"));
        item.add(new AutoLabelItem("message.gridPowerR[:]", "{workInfo.getGridPower}", "W"));
        // Two kWh readings follow: getEnergyCurrent under "message.quantity" and
        // getTotalACPowerToGrid under "message.quantitieList". The latter key also captions the
        // total column in getHistoryEnergyColumns.
        item.add(new AutoLabelItem("message.quantity[:]", "{workInfo.getEnergyCurrent}", "kWh"));
        item.add(new AutoLabelItem("message.quantitieList[:]", "{workInfo.getTotalACPowerToGrid}", "kWh"));

        outputInfo.setOutputInfoList(item);
        return outputInfo;
    }

    /**
     * Product entries pass an empty unit. The firmware version and model name references are the
     * same ones ChargeProtocol uses, while device type and VA rating appear only here.
     */
    @Override
    public ProductInfo getProductInfo() {
        ProductInfo productInfo = new ProductInfo();
        List<AutoLabelItem> infos = new ArrayList<>();
        infos.add(new AutoLabelItem("message.machinetype[:]", "{machineInfo.getDeviceType}", ""));
        infos.add(new AutoLabelItem("message.outputRateVA[:]", "{machineInfo.getVaRating}", ""));
        infos.add(new AutoLabelItem("message.firmwareVer[:]", "{machineInfo.getFirmwarVer}", ""));
        infos.add(new AutoLabelItem("message.modelName[:]", "{machineInfo.getModelName}", ""));
        productInfo.setProductInfo(infos);
        return productInfo;
    }

    /**
     * Two switches, each given as: a caption, enable and disable message keys, a reference to an
     * isCapable getter on "cappbility", a plain key and false.
     */
    @Override
    public RadioParameter getRadioParameter() {
        RadioParameter radioParameter = new RadioParameter();
        List<AutoRadioItem> list = new ArrayList<>();

        // The plain key "CapableA" matches the getter suffix isCapableA, and the "P" entry follows
        // the same pattern.
        list.add(new AutoRadioItem("message.pepdA[:]", "message.enable", "message.disable", "{cappbility.isCapableA}", "CapableA", false));
        list.add(new AutoRadioItem("message.pepdP[:]", "message.enable", "message.disable", "{cappbility.isCapableP}", "CapableP", false));

        radioParameter.setRadioParameterList(list);
        return radioParameter;
    }

    /**
     * The six spinner settings use the same argument layout as ChargeProtocol: caption, getMin and
     * getMax references, step string, current-value reference, unit, plain key and false.
     */
    @Override
    public SpinnerParameter getSpinnerParameter() {
        SpinnerParameter spinnerParameter = new SpinnerParameter();
        List<AutoSpinnerItem> list = new ArrayList<>();

        // Voltages step by "0.1". The grid wait time below steps by "1" and uses "message.seconds"
        // as its unit, and the two frequencies step by "0.01" in Hz.
        list.add(new AutoSpinnerItem("message.pvStartV[:]", "{configData.getMinPvStartVoltage}", "{configData.getMaxPvStartVoltage}", "0.1", "{configData.getPvStartVoltage}", "V", "PvStartVoltage", false));
        list.add(new AutoSpinnerItem("message.setGridwaittime[:]", "{configData.getMinConnectGrid}", "{configData.getMaxConnectGrid}", "1", "{configData.getConnectGrid}", "message.seconds", "ConnectGrid", false));
        // Bound getters add Min or Max in front of the setting name. For example, the setting
        // MinOpreatGridV gives getMinMinOpreatGridV and getMaxMinOpreatGridV.
        list.add(new AutoSpinnerItem("message.setGOLV[:]", "{configData.getMinMinOpreatGridV}", "{configData.getMaxMinOpreatGridV}", "0.1", "{configData.getMinOpreatGridV}", "V", "MinOpreatGridV", false));
        list.add(new AutoSpinnerItem("message.setGOHV[:]", "{configData.getMinMaxOpreatGridV}", "{configData.getMaxMaxOpreatGridV}", "0.1", "{configData.getMaxOpreatGridV}", "V", "MaxOpreatGridV", false));
        list.add(new AutoSpinnerItem("message.setGOLF[:]", "{configData.getMinMinOpreatGridF}", "{configData.getMaxMinOpreatGridF}", "0.01", "{configData.getMinOpreatGridF}", "Hz", "MinOpreatGridF", false));
        list.add(new AutoSpinnerItem("message.setGOHF[:]", "{configData.getMinMaxOpreatGridF}", "{configData.getMaxMaxOpreatGridF}", "0.01", "{configData.getMaxOpreatGridF}", "Hz", "MaxOpreatGridF", false));

        spinnerParameter.setSpinnerParameterList(list);
        return spinnerParameter;
    }

    /**
     * History columns follow ChargeProtocol's flag pattern. The first flag is true throughout; the
     * second is false for work mode, time and the three PV columns, and true for the six columns
     * after them.
     */
    @Override
    public HistoryDataColumns getHistoryColumns() {
        HistoryDataColumns columns = new HistoryDataColumns();
        List<HistoryData> list = new ArrayList<>();
        // These keys drop the "[:]" suffix used by the live labels, for example
        // "message.pvInputVoltage1" here versus "message.pvInputVoltage1[:]" in getInputInfo.
        list.add(new HistoryData("message.workMode", "{workInfo.getWorkMode}", true, false));
        list.add(new HistoryData("message.time", "{workInfo.getTrandate}", true, false));
        list.add(new HistoryData("message.pvInputVoltage1", "{workInfo.getPv1Voltage}", true, false));
        list.add(new HistoryData("message.pvInputCurrent1", "{workInfo.getPv1Current}", true, false));
        list.add(new HistoryData("message.pvInputPower", "{workInfo.getPv1InputPower}", true, false));
        list.add(new HistoryData("message.totalOpreteHours", "{workInfo.getTotalOperaHours}", true, true));
        // Grid current comes before grid voltage here, the reverse of their order in
        // getOutputInfo.
        list.add(new HistoryData("message.gridCurrentR", "{workInfo.getGridCurrent}", true, true));
        list.add(new HistoryData("message.gridVoltageR", "{workInfo.getGridVoltage}", true, true));
        list.add(new HistoryData("message.gridFrequency", "{workInfo.getGridFrequency}", true, true));
        list.add(new HistoryData("message.gridPowerR", "{workInfo.getGridPower}", true, true));
        list.add(new HistoryData("message.temperature", "{workInfo.getTemperature}", true, true));
        columns.setColumns(list);
        return columns;
    }

    /**
     * Fault columns read faultData getters, and all seven have both flags set to true. Several
     * reuse live-label caption keys, such as "message.gfciCurrent", for the matching faultData
     * getter.
     */
    @Override
    public HistoryFaultDataColumns getHistoryFaultColumns() {
        HistoryFaultDataColumns columns = new HistoryFaultDataColumns();
        List<HistoryData> list = new ArrayList<>();
        list.add(new HistoryData("message.trandate", "{faultData.getTrandate}", true, true));
        list.add(new HistoryData("message.faultString", "{faultData.getFaultString}", true, true));
        list.add(new HistoryData("message.temperature", "{faultData.getFaultTemperature}", true, true));
        list.add(new HistoryData("message.pvInputVoltage1", "{faultData.getFaultPVvoltage}", true, true));
        list.add(new HistoryData("message.gfciCurrent", "{faultData.getFaultGFCIcurrent}", true, true));
        list.add(new HistoryData("message.gridVoltageR", "{faultData.getFaultGridVoltage}", true, true));
        list.add(new HistoryData("message.gridFrequency", "{faultData.getFaultGridFrequency}", true, true));
        columns.setColumns(list);
        return columns;
    }

    /**
     * Energy columns read date, daily and total values from energyData, each with both flags set
     * to true.
     */
    @Override
    public HistoryEnergyColumns getHistoryEnergyColumns() {
        HistoryEnergyColumns columns = new HistoryEnergyColumns();
        List<HistoryData> list = new ArrayList<>();
        list.add(new HistoryData("message.trandate", "{energyData.getTrandate}", true, true));
        list.add(new HistoryData("message.day", "{energyData.getEnergyDay}", true, true));
        list.add(new HistoryData("message.quantitieList", "{energyData.getEnergyTotal}", true, true));
        columns.setColumns(list);
        return columns;
    }


    /**
     * Restore entries mirror the six spinner settings, with the same caption keys and units in the
     * same order. They read defaultData getters whose names differ from the configData ones, for
     * example getStartVoltage for the PvStartVoltage setting. Adding a spinner setting without a
     * matching entry here leaves the two lists out of step.
     */
    @Override
    public RestoreInfo getResotreInfo() {
        RestoreInfo restoreInfo = new RestoreInfo();
        List<AutoLabelItem> infos = new ArrayList<>();

        infos.add(new AutoLabelItem("message.pvStartV[:]", "{defaultData.getStartVoltage}", "V"));
        infos.add(new AutoLabelItem("message.setGridwaittime[:]", "{defaultData.getGridwaittime}", "message.seconds"));
        infos.add(new AutoLabelItem("message.setGOLV[:]", "{defaultData.getLowGridV}", "V"));
        infos.add(new AutoLabelItem("message.setGOHV[:]", "{defaultData.getHighGridV}", "V"));
        infos.add(new AutoLabelItem("message.setGOLF[:]", "{defaultData.getLowGridF}", "Hz"));
        infos.add(new AutoLabelItem("message.setGOHF[:]", "{defaultData.getHighGridF}", "Hz"));

        restoreInfo.setInfos(infos);
        return restoreInfo;
    }

    /**
     * Uses the same two-level layout and ID scheme as ChargeProtocol (parent index times 100 plus
     * a sequence number). Only the control and view submenus differ.
     */
    @Override
    public AutoMenuList getMenuList() {
        AutoMenuList menuList = new AutoMenuList();
        List<AutoMenuOne> menus = new ArrayList<>();

        List<AutoMenuTwo> items1 = new ArrayList<>();
        items1.add(new AutoMenuTwo(new AutoMenuItem("message.passwordSet[(P)]", 101, "", 'P'), null));
        items1.add(new AutoMenuTwo(new AutoMenuItem("message.communicationset[(C)]", 102, "", 'C'), null));
        items1.add(new AutoMenuTwo(new AutoMenuItem("message.trayexit[(E)]", 103, "", 'E'), null));

        // The control menu holds only 201 and 202, whereas ChargeProtocol also lists 203.
        List<AutoMenuTwo> items2 = new ArrayList<>();
        items2.add(new AutoMenuTwo(new AutoMenuItem("message.parametersSetting[(P)]", 201, "", 'P'), null));
        items2.add(new AutoMenuTwo(new AutoMenuItem("message.realTimeCtrl[(R)]", 202, "", 'R'), null));

        List<AutoMenuTwo> items3 = new ArrayList<>();
        items3.add(new AutoMenuTwo(new AutoMenuItem("message.overview[(O)]", 301, "", 'O'), null));
        // The view menu holds all of 301 to 305, including 302 and 304, which ChargeProtocol
        // leaves out.
        items3.add(new AutoMenuTwo(new AutoMenuItem("message.queryPower[(P)]", 302, "", 'P'), null));
        items3.add(new AutoMenuTwo(new AutoMenuItem("message.queryData[(D)]", 303, "", 'D'), null));
        items3.add(new AutoMenuTwo(new AutoMenuItem("message.queryFaultData[(F)]", 304, "", 'F'), null));
        items3.add(new AutoMenuTwo(new AutoMenuItem("message.queryEvent[(E)]", 305, "", 'E'), null));

        List<AutoMenuTwo> items4 = new ArrayList<>();
        // Language entries use the type "radio" and have eleven distinct mnemonics; every other
        // item here has an empty type.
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

        // Top-level captions, indexes and mnemonics match ChargeProtocol, so the two menu bars
        // differ only in their submenu contents.
        menus.add(new AutoMenuOne("message.systemset[(S)]", 1, 'S', items1));
        menus.add(new AutoMenuOne("message.pvControl[(C)]", 2, 'C', items2));
        menus.add(new AutoMenuOne("message.pvView[(T)]", 3, 'T', items3));
        menus.add(new AutoMenuOne("message.language[(L)]", 4, 'L', items4));
        menus.add(new AutoMenuOne("message.help[(H)]", 5, 'H', items5));

        menuList.setMenuList(menus);
        return menuList;
    }

    /**
     * "00" is this protocol's ID, compared with "01" for ChargeProtocol.
     */
    @Override
    public String getProtocolID() {
        return "00";
    }

}
