/*
 * Checks DatStokFiyat.Liste, which turns a stock's units and any price entries into one row per
 * unit for a chosen pair of flags. The four unit prices are set to distinct values, so each row
 * shows which price was picked.
 */
package com.gardelor.pumamobildepo;

import com.gardelor.pumamobildepo.lib.StokBirim;
import com.gardelor.pumamobildepo.lib.StokData;
import com.gardelor.pumamobildepo.lib.StokFiyatGiris;
import com.gardelor.pumamobildepo.lib.StokFiyatGirisList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DatStokFiyatTest {

    @Test
    public void listeBirimBasinaSecilenFiyatiVeGirisiVerir() {
        // A null stock, or a stock built from an empty string, gives no rows.
        assertEquals(0, DatStokFiyat.Liste(null, null, false, false).size());
        assertEquals(0, DatStokFiyat.Liste(new StokData(""), null, false, false).size());

        StokData sd = new StokData("KEK");
        sd.Stok.setID(5L);
        for (String strBirim : new String[]{"ADET", "KOLI"}) {
            StokBirim sb = new StokBirim(5L, strBirim);
            sb.setTazeFiyat(1.0);
            sb.setTazeFiyatMasa(2.0);
            sb.setBayatFiyat(3.0);
            // A zero price is shown blank, as the (true, true) case below checks.
            sb.setBayatFiyatMasa(0.0);
            sd.Birimler.add(sb);
        }
        StokFiyatGirisList lstGiris = new StokFiyatGirisList();
        // One entry, for KOLI only, made with the flags (true, false).
        StokFiyatGiris giris = new StokFiyatGiris(5L, "KOLI", true, false);
        giris.setFiyat(7.25);
        lstGiris.add(giris);

        // With (false, true) each row shows the value set by setBayatFiyat, 3.0, with five
        // decimals, and the entry shows only on its own unit.
        List<DatStokFiyat> lst = DatStokFiyat.Liste(sd, lstGiris, false, true);
        assertEquals(2, lst.size());
        assertEquals("3.00000", lst.get(0).MevcutYazi());
        assertEquals("", lst.get(0).GirisYazi());
        assertEquals("KOLI", lst.get(1).StokBirim);
        assertEquals("7.25000", lst.get(1).GirisYazi());

        // With (true, false) the value set by setTazeFiyatMasa shows, and the entry made with the
        // other flags is hidden.
        assertEquals("2.00000", DatStokFiyat.Liste(sd, lstGiris, true, false).get(1).MevcutYazi());
        assertEquals("", DatStokFiyat.Liste(sd, lstGiris, true, false).get(1).GirisYazi());
        assertEquals("", DatStokFiyat.Liste(sd, lstGiris, true, true).get(0).MevcutYazi());
        // A null entry list is accepted and leaves the entry column empty; (false, false) shows
        // the value set by setTazeFiyat.
        assertEquals("1.00000", DatStokFiyat.Liste(sd, null, false, false).get(0).MevcutYazi());
    }
}
