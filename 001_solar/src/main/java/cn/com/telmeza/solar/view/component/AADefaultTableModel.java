/*
 * A read-only table model that keeps the raw cell values and headers and displays their
 * bd.getString lookups, so changeLang can rebuild the shown grid from the raw arrays. Each
 * instance adds itself to compList.
 */
package cn.com.telmeza.solar.view.component;

import javax.swing.table.DefaultTableModel;

public class AADefaultTableModel extends DefaultTableModel implements I18NListener{
	private static final long serialVersionUID = -6735830642455513641L;
	
	public AADefaultTableModel(){
		compList.add(this);
	}
	
	private Object[][] rawData;
	private Object[] rawHeaders;
	
	public AADefaultTableModel(Object[][] data , Object[] headerObjs){
		rawData = data;
		rawHeaders = headerObjs;
		setDataVector(data, headerObjs);
		compList.add(this);
	}
	
	@Override
	public boolean isCellEditable(int row, int column) {
		// Every cell is read-only, whatever its row or column.
		return false;
	}
	
	public void setDataVector(Object[][] dataVector, Object[] columnIdentifiers) {
		try {
			rawData = dataVector;
			rawHeaders = columnIdentifiers;
			
			Object[][] translatedData = null;
			try {
				// The grid is sized by the header count, so a row shorter than that throws here;
				// the whole grid then falls back to the raw rows, while null cells stay null in
				// the translated grid.
				translatedData = new Object[dataVector.length][columnIdentifiers.length];
				for(int k=0;k<dataVector.length;k++){
					for(int h=0;h<columnIdentifiers.length;h++){
						Object cell = dataVector[k][h];
						if(cell != null){
							translatedData[k][h] = bd.getString(cell.toString());
						}
					}
				}
			} catch (Exception ex) {
				translatedData = dataVector;
				ex.printStackTrace();
			}
			// Header lookups sit outside the inner try, so a header that fails sends both the raw
			// data and the raw headers to the superclass through the outer catch.
			Object[] translatedHeaders = new Object[columnIdentifiers.length];
			for(int i=0;i<columnIdentifiers.length;i++){
				translatedHeaders[i] = bd.getString(columnIdentifiers[i].toString());
			}
			super.setDataVector(translatedData,translatedHeaders);
		} catch (Exception ex) {
			super.setDataVector(dataVector,columnIdentifiers);
		}
	}

	@Override
	public void changeLang() {
		// Uses the raw arrays saved by the last setDataVector, not the translated grid currently
		// displayed.
		setDataVector(rawData, rawHeaders);
	}

	@Override
	public void changeStyle() {
		
	}
}
